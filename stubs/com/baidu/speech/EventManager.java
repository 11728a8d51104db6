/*
 * Stand-in for the cloud speech recognizer and the microphone (the SDK can't be had here); see
 * README. It keeps the commands it is sent and the registered listeners, and answers the commands
 * as the engine does: asr.start with asr.ready, asr.stop with asr.finish (no error) and asr.exit,
 * asr.cancel with asr.exit. It recognises nothing: a test or a run plays the engine by delivering
 * asr.partial and asr.volume events to the listeners.
 */
package com.baidu.speech;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    public final List<EventListener> listeners = new ArrayList<>();
    // Each command sent, as {name, params}.
    public final List<String[]> sent = new ArrayList<>();

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        sent.add(new String[]{name, params});
        if (name.equals("asr.start")) {
            deliver("asr.ready");
        } else if (name.equals("asr.stop")) {
            deliver("asr.finish");
            deliver("asr.exit");
        } else if (name.equals("asr.cancel")) {
            deliver("asr.exit");
        }
    }

    private void deliver(String name) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(name, "{}", null, 0, 0);
        }
    }
}
