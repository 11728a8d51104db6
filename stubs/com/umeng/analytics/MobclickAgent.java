/*
 * Stand-in for the analytics service's agent (see README): the served AAR does not load on the
 * JVM that hosts the app here. It records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
