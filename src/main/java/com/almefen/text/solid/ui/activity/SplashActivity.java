package com.almefen.text.solid.ui.activity;

import android.content.Intent;

import ui.base.BaseActivity;
import com.speech.text.core.util.HandlerUtil;

import com.almefen.text.solid.App;
import com.almefen.text.solid.R;

public class SplashActivity extends BaseActivity {

    @Override
    public void initViews() {
        // Opens the speech screen after 1500 ms and finishes itself so Back does not return to the
        // splash.
        HandlerUtil.mainHandler.postDelayed(() -> {
            startActivity(new Intent(App.appContext, Speech2TextActivity.class));
            finish();
        }, 1500);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
