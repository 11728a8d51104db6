/*
 * Shows one of two bundled agreement texts read from the app's assets, with a matching title,
 * chosen by the launching intent's type extra; the close button finishes the activity.
 */
package com.almefen.text.solid.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import ui.base.BaseActivity;

import com.almefen.text.solid.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TxtActivity extends BaseActivity {

    public ImageView closeButton;
    public TextView titleView;
    public TextView textView;

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.ivClose);
        titleView = findViewById(R.id.tvTitle);
        textView = findViewById(R.id.tvText);

        // A missing type extra defaults to 100, the user agreement; any other value shows the
        // privacy text.
        int type = getIntent().getIntExtra("type", 100);
        if (type == 100) {
            titleView.setText("用户协议");
            textView.setText(readAssetText("user_protocol"));
        } else {
            titleView.setText("隐私协议");
            textView.setText(readAssetText("privacy_protocol"));
        }
    }

    @Override
    public void initData() {
        closeButton.setOnClickListener(view -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_txt;
    }

    /**
     * Reads the asset line by line and appends a newline after each, so the result always ends
     * with one even if the file did not; an IOException is printed and yields an empty string, and
     * decoding uses the platform default charset, UTF-8 on Android.
     */
    public String readAssetText(String fileName) {
        try (InputStream is = getAssets().open(fileName);
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader bufferedReader = new BufferedReader(isr)) {

            StringBuffer sb = new StringBuffer("");
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
