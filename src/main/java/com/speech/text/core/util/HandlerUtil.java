/*
 * One shared Handler lets any thread post work onto the main looper.
 */
package com.speech.text.core.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    // 主线程 Handler
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
