/*
 * parse uses opt getters, so missing keys give "" or 0 rather than failing, and results stays null
 * unless results_recognition is an array; for {"error":7} it returns errorCode 7, resultType ""
 * and results null.
 */
package speech.callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别引擎 asr.partial / asr.finish 事件的 json 参数
 */
public class RecognitionResult {
    //可能的识别结果，"results_recognition"
    public String[] results;
    //"partial_result"、"final_result" 或 "nlu_result"
    public String resultType;
    //0 表示没有错误
    public int errorCode;
    public int subErrorCode;
    public String errorMessage;

    public static RecognitionResult parse(String json) {
        RecognitionResult result = new RecognitionResult();
        try {
            JSONObject object = new JSONObject(json);
            result.resultType = object.optString("result_type");
            result.errorCode = object.optInt("error");
            result.subErrorCode = object.optInt("sub_error");
            result.errorMessage = object.optString("desc");
            JSONArray array = object.optJSONArray("results_recognition");
            if (array != null) {
                result.results = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    result.results[i] = array.getString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
