/*
 * Depends on App.onCreate having set App.appContext before any toast is shown.
 */
package com.common.lib.base.util.toast;

import android.widget.Toast;

import com.almefen.text.solid.App;

public class ToastUtils {

    // 在 App.appContext 上显示短提示
    public static void show(String text) {
        Toast.makeText(App.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
