/*
 * Stand-in for the cloud speech SDK's factory (the SDK can't be had here); see README.
 */
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}
