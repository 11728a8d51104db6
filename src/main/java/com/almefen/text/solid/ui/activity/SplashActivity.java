package com.almefen.text.solid.ui.activity;

import android.content.Intent;

import ui.base.BaseActivity;
import com.speech.text.core.util.HandlerUtil;

import com.almefen.text.solid.App;
import com.almefen.text.solid.R;

public class SplashActivity extends BaseActivity {

    // Opens the speech screen and finishes itself so Back does not return to the splash.
    private final Runnable openSpeech = () -> {
        startActivity(new Intent(App.appContext, Speech2TextActivity.class));
        finish();
    };

    @Override
    public void initViews() {
        // Runs openSpeech after 1500 ms unless the splash is destroyed first.
        HandlerUtil.mainHandler.postDelayed(openSpeech, 1500);
    }

    @Override
    public void onDestroy() {
        HandlerUtil.mainHandler.removeCallbacks(openSpeech);
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
