/*
 * Saves the Application as a static Context in onCreate, for code that holds no Context of its
 * own.
 */
package com.almefen.text.solid;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    // 全局 Context，各页面、弹窗和工具类都从这里取
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
