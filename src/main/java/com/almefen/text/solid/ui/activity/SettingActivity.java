/*
 * Settings screen with a close button and two entries that open the agreement pages. initData
 * attaches listeners to the views that initViews looks up, so it depends on initViews having run
 * first.
 */
package com.almefen.text.solid.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import ui.base.BaseActivity;

import com.almefen.text.solid.App;
import com.almefen.text.solid.R;

public class SettingActivity extends BaseActivity {

    public ImageView closeButton;
    public TextView userAgreementView;
    public TextView privacyAgreementView;

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.ivClose);
        userAgreementView = findViewById(R.id.tvUserAgreement);
        privacyAgreementView = findViewById(R.id.tvPrivacyAgreement);
    }

    @Override
    public void initData() {
        closeButton.setOnClickListener(view -> finish());
        //用户协议
        userAgreementView.setOnClickListener(view -> openAgreement(100));
        //隐私协议
        privacyAgreementView.setOnClickListener(view -> openAgreement(200));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    public void openAgreement(int type) {
        // Type 100 opens the user agreement and 200 the privacy agreement in TxtActivity; the
        // Intent is built on the application Context but started from this activity.
        Intent intent = new Intent(App.appContext, TxtActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
