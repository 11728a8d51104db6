/*
 * Does no UI work itself: each handled event becomes a message posted to the given handler, whose
 * thread then updates the views.
 */
package com.speech.text.core.asr;

import android.os.Handler;

import speech.callback.RecognitionCallback;
import speech.callback.RecognitionResult;

/**
 * 把识别事件转成 Speech2TextActivity 的 handler 所读的消息：音量为 what 10086，obj 为百分比；
 * 识别结果为 "[asr.partial]" 加第一个结果；识别结束为 "[asr.finish]"。其他事件不发消息。
 */
public class SpeechCallback extends RecognitionCallback {
    public static final int MSG_VOLUME = 10086;
    public static final int MSG_TEXT = 1;

    public Handler handler;

    public SpeechCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onUnloaded() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onVolume(int percent, int volume) {
        handler.obtainMessage(MSG_VOLUME, percent).sendToTarget();
    }

    @Override
    public void onError(int errorCode, int subErrorCode, String description, RecognitionResult result) {
        // Errors end like a normal finish, so the handler can't tell them apart and the error
        // codes are dropped.
        onFinish(result);
    }

    @Override
    public void onFinish(RecognitionResult result) {
        handler.obtainMessage(MSG_TEXT, "[asr.finish]").sendToTarget();
    }

    @Override
    public void onNluResult(String nluResult) {
    }

    @Override
    public void onFinalResult(String[] results, RecognitionResult result) {
        // Final results take the partial path, so they also arrive as "[asr.partial]"; the
        // activity keeps them pending until the "[asr.finish]" message commits them.
        onPartialResult(results, result);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onPartialResult(String[] results, RecognitionResult result) {
        // Sends only the first candidate; results must hold at least one entry.
        handler.obtainMessage(MSG_TEXT, "[asr.partial]" + results[0]).sendToTarget();
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onLongSpeechFinish() {
    }
}
