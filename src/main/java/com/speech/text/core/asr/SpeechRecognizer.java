/*
 * Each instance owns one event manager and its listener for the whole session; initialized is
 * static, so it reflects the instance most recently built or released, not any particular one.
 */
package com.speech.text.core.asr;

import android.content.Context;

import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import speech.callback.RecognitionCallback;
import speech.callback.SpeechEventListener;

/**
 * 语音识别：把识别引擎的事件交给 SpeechEventListener，再由它分发给 RecognitionCallback
 */
public class SpeechRecognizer {
    //是否已初始化，release() 之后为 false，下次开始时需要新建
    public static boolean initialized;

    public EventManager eventManager;
    public SpeechEventListener eventListener;

    public SpeechRecognizer(Context context, RecognitionCallback callback) {
        eventListener = new SpeechEventListener(callback);
        eventManager = EventManagerFactory.create(context, "asr");
        eventManager.registerListener(eventListener);
        initialized = true;
    }

    //取消识别并释放
    public void release() {
        // Cancel goes out while the listener is still registered, so the listener still receives
        // what the engine sends in reply.
        eventManager.send("asr.cancel", "{}", null, 0, 0);
        eventManager.unregisterListener(eventListener);
        initialized = false;
    }
}
