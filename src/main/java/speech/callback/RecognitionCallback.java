package speech.callback;

/**
 * 用来处理识别的结果
 */
public abstract class RecognitionCallback {
    /**
     * The only state defined here, and the default of state.
     */
    static final int STATE_WORKING = 2;

    public int state = STATE_WORKING;

    /**
     * 引擎加载完毕
     */
    public abstract void onLoaded();

    /**
     * 引擎卸载完毕
     */
    public abstract void onUnloaded();

    /**
     * asr.ready 事件
     */
    public void onReady() {
        // Every event method below throws by default. A subclass must override each event the
        // engine can deliver, or the listener will throw.
        throw new NullPointerException();
    }

    /**
     * asr.begin，开始说话
     */
    public void onBegin() {
        throw new NullPointerException();
    }

    /**
     * volume反馈
     */
    public void onVolume(int percent, int volume) {
        throw new NullPointerException();
    }

    /**
     * 没有语音输入 或 音量太小 或 其他的错误
     *
     * @param errorCode    错误码
     * @param subErrorCode 底层错误码
     * @param description  错误描述
     *
     * 处理的是 asr.finish有error
     */
    public void onError(int errorCode, int subErrorCode, String description, RecognitionResult result) {
        throw new NullPointerException();
    }


    /**
     * 识别结束，没有错误
     *
     * 处理的是 asr.finish没有error
     */
    public void onFinish(RecognitionResult result) {
        throw new NullPointerException();
    }

    /**
     * 语义理解结果
     *
     * 处理的是 asr.partial有nlu_result
     */
    public void onNluResult(String nluResult) {
        throw new NullPointerException();
    }


    /**
     * 一句话的语音识别完成
     *
     * @param results 可能的返回结果
     *
     * 处理的是 asr.partial有final_result
     */
    public void onFinalResult(String[] results, RecognitionResult result) {
        throw new NullPointerException();
    }


    /**
     * 检测到用户的已经停止说话
     *
     * 处理的是 asr.end
     */
    public void onEnd() {
        throw new NullPointerException();
    }

    /**
     * 临时识别结果
     *
     * 处理的是 asr.partial有partial_result
     */
    public void onPartialResult(String[] results, RecognitionResult result) {

        throw new NullPointerException();
    }

    /**
     * 识别已经退出
     *
     * 处理的是 asr.exit
     */
    public void onExit() {
        throw new NullPointerException();
    }

    /**
     * 长语音识别结束
     */
    public void onLongSpeechFinish() {
        throw new NullPointerException();
    }
}
