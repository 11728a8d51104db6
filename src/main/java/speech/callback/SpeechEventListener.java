/*
 * Turns recognition engine events, each named by a string, into calls on the RecognitionCallback
 * given to the constructor. onEvent tests the name against each event constant in turn. Partial
 * and finish events first parse params into a RecognitionResult, then pick the callback by its
 * result type or error code. Names that match no constant, and partial results of any other type,
 * cause no call.
 */
package speech.callback;

import com.baidu.speech.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别事件的回调方法，把识别引擎的事件分发给 RecognitionCallback
 */
public class SpeechEventListener implements EventListener {
    //识别引擎加载完毕
    public static final String EVENT_LOADED = "asr.loaded";

    //识别引擎卸载完毕
    public static final String EVENT_UNLOADED = "asr.unloaded";

    //引擎就绪，可以开始说话
    private static final String EVENT_READY = "asr.ready";

    //说话结束
    private static final String EVENT_END = "asr.end";

    //开始说话
    private static final String EVENT_BEGIN = "asr.begin";

    //识别结束，带最终结果或错误
    public static final String EVENT_FINISH = "asr.finish";

    // 长语音识别结束事件
    private static final String EVENT_LONG_SPEECH_FINISH = "asr.long-speech.finish";

    //中间结果事件。包括最终结果、临时结果和nlu结果，通过结果类型区分
    private static final String EVENT_PARTIAL = "asr.partial";

    //音量变化事件
    private static final String EVENT_VOLUME = "asr.volume";

    //原始音频事件
    private static final String EVENT_AUDIO = "asr.audio";

    //退出事件，彻底退出识别
    private static final String EVENT_EXIT = "asr.exit";

    /**
     * Read on every event and never null-checked, so it must be set before the engine sends its
     * first event; reassigning it sends later events elsewhere.
     */
    public RecognitionCallback callback;

    public SpeechEventListener(RecognitionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(String name, String params, byte[] bytes, int offset, int length) {
        // params是json格式
        if (name.equals(EVENT_LOADED)) {
            callback.onLoaded();
        } else if (name.equals(EVENT_UNLOADED)) {
            callback.onUnloaded();
        } else if (name.equals(EVENT_READY)) {
            // 引擎准备就绪，可以开始说话
            callback.onReady();
        } else if (name.equals(EVENT_BEGIN)) {
            callback.onBegin();
        } else if (name.equals(EVENT_END)) {
            // 检测到说话结束
            callback.onEnd();
        } else if (name.equals(EVENT_PARTIAL)) {
            // 识别相关的结果都在这里
            RecognitionResult result = RecognitionResult.parse(params);
            // final_result and partial_result both pass the parsed candidate strings plus the
            // whole result; only the callback chosen differs.
            if ("final_result".equals(result.resultType)) {
                // 一句话的最终识别结果
                callback.onFinalResult(result.results, result);
            } else if ("partial_result".equals(result.resultType)) {
                // 一句话的中间识别结果
                callback.onPartialResult(result.results, result);
            } else if ("nlu_result".equals(result.resultType)) {
                // The semantic result comes from bytes[offset, offset+length), decoded with the
                // platform default charset, not from params.
                callback.onNluResult(new String(bytes, offset, length));
            }
        } else if (name.equals(EVENT_FINISH)) {
            // 识别结束，最终识别结果或可能的错误
            RecognitionResult result = RecognitionResult.parse(params);
            // Any nonzero errorCode, negative or positive, goes to onError; only 0 counts as a
            // clean finish.
            if (result.errorCode != 0) {
                callback.onError(result.errorCode, result.subErrorCode, result.errorMessage, result);
            } else {
                callback.onFinish(result);
            }
        } else if (name.equals(EVENT_LONG_SPEECH_FINISH)) {
            callback.onLongSpeechFinish();
        } else if (name.equals(EVENT_EXIT)) {
            callback.onExit();
        } else if (name.equals(EVENT_VOLUME)) {
            // Both start at -1 so onVolume still fires when params is bad JSON or lacks a key; if
            // only "volume" is missing, the percent keeps its parsed value.
            int volumePercent = -1;
            int volume = -1;
            try {
                JSONObject json = new JSONObject(params);
                volumePercent = json.getInt("volume-percent");
                volume = json.getInt("volume");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onVolume(volumePercent, volume);
        } else if (name.equals(EVENT_AUDIO)) {
            // 音频数据不是一整块时复制一份，复制的数据目前没有使用
            if (offset != 0 || bytes.length != length) {
                byte[] data = new byte[length];
                System.arraycopy(bytes, 0, data, 0, length);
            }
        }
    }
}
