/*
 * Records speech through SpeechRecognizer and shows the live transcript, a volume waveform and an
 * elapsed-time clock. Clicking funcLayout checks the microphone permission and calls
 * toggleRecording, which moves recordState between idle (3), recording (4) and stopped (10) and
 * swaps the tip layouts. startRecording sends an asr.start event whose JSON carries the chosen
 * language pid and the output PCM path. The recognizer's callback posts volume and result messages
 * to the main-thread handler, which also drives a self-repeating one-second timer message (what
 * 100). reset clears all of that state, and the copy and share buttons read whatever the result
 * view shows.
 */
package com.almefen.text.solid.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.lib.base.util.toast.ToastUtils;
import com.speech.text.core.asr.SpeechCallback;
import com.speech.text.core.asr.SpeechRecognizer;
import app.bridge.crypto.EncryptedConstants;
import ui.base.BaseActivity;
import ui.dialog.LanguageDialog;
import ui.dialog.PrivacyDialog;

import com.almefen.text.solid.App;
import com.almefen.text.solid.R;
import com.almefen.text.solid.ui.view.LineView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Speech2TextActivity extends BaseActivity {
    public ImageView closeButton;
    public ImageView settingButton;
    public ScrollView scrollView;
    public TextView resultText;
    public TextView textCountView;
    public TextView timeView;
    public RelativeLayout funcLayout;
    public ImageView statusImage;
    public TextView languageView;
    public TextView saveView;
    public LinearLayout tip1Layout;
    public LinearLayout tip2Layout;
    public LineView lineView;
    public LinearLayout tip3Layout;
    public LinearLayout restartLayout;
    public LinearLayout copyLayout;
    public LinearLayout shareLayout;

    /**
     * Created lazily in startRecording, so it is null until the first recording starts; onDestroy
     * checks for that.
     */
    public SpeechRecognizer recognizer;
    /**
     * Language code sent as pid when a recording starts; 1537 is the default and matches the 普通话
     * entry in the language dialog, and only that dialog changes it.
     */
    public int pid = 1537;
    //已录音时长(秒)
    public int time = 0;
    //存放语音识别结果
    public StringBuilder resultBuilder = new StringBuilder();
    /**
     * Latest partial hypothesis of the sentence in progress; each partial message replaces it
     * rather than appending, and a finish message moves it into resultBuilder.
     */
    public String partialResult = "";

    /**
     * Runs on the main looper so the recognizer callback's messages can touch views; it treats
     * MSG_VOLUME as a waveform sample, 100 as a timer tick, and any other message as recognizer
     * text.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //音量大小回调
            if (msg.what == SpeechCallback.MSG_VOLUME) {
                int value = (Integer) msg.obj;
                LineView.LinePoint point = new LineView.LinePoint(value);
                //超出可显示宽度时移除最早的一条
                if (lineView.lines.size() > 0) {
                    // Trims before adding, so with lineWidth 4, lineSpace 2 and maxWidth 300 the
                    // list stays at 50 bars: once 50 × 6 reaches 300 the oldest is removed and the
                    // new bar takes its place.
                    if (lineView.lines.size() * (lineView.lineWidth + lineView.lineSpace) >= lineView.maxWidth) {
                        lineView.lines.remove(0);
                    }
                }
                lineView.lines.add(point);
                // Every bar view is rebuilt from the list on each volume message instead of only
                // appending the newest one.
                lineView.container.removeAllViews();
                for (int i = 0; i < lineView.lines.size(); i++) {
                    LineView.LinePoint linePoint = lineView.lines.get(i);
                    View line = new View(lineView.getContext());
                    line.setBackgroundResource(R.drawable.line_bg);
                    // Height treats value as a percentage of maxHeight, e.g. value 40 with
                    // maxHeight 150 gives 60 px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineView.lineWidth,
                            (int) (lineView.maxHeight * linePoint.value / 100.0));
                    params.rightMargin = lineView.lineSpace;
                    lineView.container.addView(line, params);
                }
            } else if (msg.what == 100) {//记录当前时间
                time++;
                String timeText;
                // Formats mm:ss, e.g. time 9 gives 00:09 and time 75 gives minute 1, sec 15, so
                // 01:15; past 99 minutes the minute part simply prints more digits.
                if (time < 60) {
                    timeText = "00:";
                    if (time < 10) {
                        timeText += "0";
                    }
                    timeText += time;
                } else {
                    int minute = time / 60;
                    int sec = time % 60;
                    timeText = "";
                    if (minute < 10) {
                        timeText += "0";
                    }
                    timeText += minute + ":";
                    if (sec < 10) {
                        timeText += "0";
                    }
                    timeText += sec;
                }
                timeView.setText(timeText);
                // Re-posts itself every second; toggleRecording and onDestroy remove it to stop
                // the clock.
                handler.sendEmptyMessageDelayed(100, 1000);
            } else {
                String result = msg.obj != null ? msg.obj.toString() : null;
                if (result != null) {
                    // A partial replaces the whole pending text because each one carries the
                    // sentence so far; on finish the last partial is committed, e.g. partials 你
                    // then 你好 followed by finish leave 你好 in resultBuilder.
                    if (result.startsWith("[asr.partial]")) {
                        partialResult = result.replace("[asr.partial]", "");
                    }
                    if (result.startsWith("[asr.finish]")) {
                        resultBuilder.append(partialResult);
                        partialResult = "";
                    }
                    String content = resultBuilder.toString() + partialResult;
                    resultText.setText(content);
                    //自动滚动到最底部
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    // The count is the Java char length of committed plus pending text, followed
                    // by 字.
                    textCountView.setText(content.length() + "字");
                }
            }
        }
    };
    //3: 空闲, 4: 录音中, 10: 已停止
    public int recordState = 3;

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.ivClose);
        settingButton = findViewById(R.id.ivSetting);
        scrollView = findViewById(R.id.scrollText);
        resultText = findViewById(R.id.tvResult);
        textCountView = findViewById(R.id.tvTextCount);
        timeView = findViewById(R.id.tvTime);
        funcLayout = findViewById(R.id.rlFunc);
        statusImage = findViewById(R.id.ivStatus);
        languageView = findViewById(R.id.tvLanguage);
        saveView = findViewById(R.id.tvSave);
        saveView.setVisibility(View.GONE);
        tip1Layout = findViewById(R.id.llTip1);
        tip2Layout = findViewById(R.id.llTip2);
        lineView = findViewById(R.id.lineView);
        tip3Layout = findViewById(R.id.llTip3);
        restartLayout = findViewById(R.id.llRestart);
        copyLayout = findViewById(R.id.llCopy);
        shareLayout = findViewById(R.id.llShare);

        tip2Layout.setVisibility(View.GONE);
        tip3Layout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        //去往设置页
        settingButton.setOnClickListener(view -> startActivity(new Intent(App.appContext, SettingActivity.class)));
        //关闭当前页面
        closeButton.setOnClickListener(view -> finish());
        //点击开始或者停止语音识别
        funcLayout.setOnClickListener(view -> {
            // Request code 1 ties this request to the check in onRequestPermissionsResult, which
            // toggles recording once access is granted.
            int permission = ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.RECORD_AUDIO);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                toggleRecording();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        });
        //弹出语言选择框
        languageView.setOnClickListener(view -> {
            // Language changes are refused while recording because pid is only read when
            // startRecording builds the start parameters.
            if (recordState == 4) {
                ToastUtils.show("正在录音中...");
                return;
            }
            LanguageDialog languageDialog = new LanguageDialog(new LanguageDialog.LanguageSelectListener() {
                @Override
                public void languageSelected(int type) {
                    // -1 (cancel) and 0 (no choice) keep the current language.
                    String name = type == 1537 ? "普通话" : type == 1637 ? "粤语"
                            : type == 1737 ? "英语" : type == 1837 ? "四川话" : null;
                    if (name != null) {
                        pid = type;
                        languageView.setText(name);
                    }
                }
            });
            languageDialog.showDialog(getSupportFragmentManager(), "");
        });
        //清除识别结果并重置状态
        saveView.setOnClickListener(view -> {
            // Unlike restartLayout, this leaves the tip layouts as they are.
            reset();
        });
        //清除上次识别结果并重新初始化状态
        restartLayout.setOnClickListener(view -> {
            reset();
            tip1Layout.setVisibility(View.VISIBLE);
            tip2Layout.setVisibility(View.GONE);
            tip3Layout.setVisibility(View.GONE);
        });
        //将识别结果复制到剪切板
        copyLayout.setOnClickListener(view -> {
            // The clip is set even when the text is empty; only the success toast depends on there
            // being text.
            String text = resultText.getText().toString().trim();
            ClipboardManager cm = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", text));
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.show("复制成功");
            }
        });
        //分享识别内容
        shareLayout.setOnClickListener(view -> {
            String text = resultText.getText().toString().trim();

            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            textIntent.putExtra(Intent.EXTRA_TEXT, text);
            Intent chooser = Intent.createChooser(textIntent, "分享");
            // The chooser is started from the application context rather than the activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.appContext.startActivity(chooser);
        });
    }

    @Override
    public int getLayoutId() {
        //清除缓存的语音文件
        File cacheFile = new File(App.appContext.getExternalFilesDir("speech"), "voice.pcm");
        cacheFile.delete();
        return R.layout.activity_speech_2_text;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog appears only when the privacy preference is false and
        // PrivacyDialog.privacyShown is not set; declining finishes the activity, while agreeing
        // does nothing here.
        boolean privacy = App.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("privacy", false);
        if (!privacy) {
            if (!PrivacyDialog.privacyShown) {
                PrivacyDialog privacyDialog = new PrivacyDialog(new PrivacyDialog.PrivacyListener() {
                    @Override
                    public void agree() {
                    }

                    @Override
                    public void notAgree() {
                        finish();
                    }
                });
                privacyDialog.showDialog(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            recognizer.release();
        }
        // Removing all messages stops the self-reposting timer and drops pending recognizer
        // messages, so nothing updates views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    public final void toggleRecording() {
        // Idle and stopped both start a new recording; only state 4 stops, and any other value
        // does nothing.
        if (recordState == 3 || recordState == 10) {
            startRecording();
            tip1Layout.setVisibility(View.GONE);
            tip2Layout.setVisibility(View.VISIBLE);
            tip3Layout.setVisibility(View.GONE);
        } else if (recordState == 4) {
            // Removing the tick first freezes the displayed time at the moment of stopping; the
            // text already shown stays until reset.
            handler.removeMessages(100);
            recordState = 10;
            statusImage.setImageResource(R.drawable.play_btn_sound);
            // The recognizer's static initialized flag is checked before eventManager is used, and
            // a false flag throws instead of sending.
            if (!SpeechRecognizer.initialized) {
                throw new RuntimeException("release() was called");
            }
            recognizer.eventManager.send("asr.stop", "{}", null, 0, 0);
            tip1Layout.setVisibility(View.GONE);
            tip2Layout.setVisibility(View.GONE);
            tip3Layout.setVisibility(View.VISIBLE);
        }
    }

    public final void startRecording() {
        if (!SpeechRecognizer.initialized) {
            // An existing recognizer is reused while the static flag is set; the SpeechCallback
            // receives this handler, which is how volume and result messages reach the UI.
            recognizer = new SpeechRecognizer(App.appContext, new SpeechCallback(handler));
        }
        Map<String, Object> params = new HashMap<>();
        //替换为语音平台分配的 app id
        params.put("appid", 0);
        params.put("key", EncryptedConstants.secondaryValue);
        params.put("secret", EncryptedConstants.primaryValue);
        params.put("accept-audio-volume", true);
        params.put("vad", "dnn");
        params.put("pid", pid);
        params.put("vad.endpoint-timeout", 0);
        params.put("accept-audio-data", true);
        File sampleDir = App.appContext.getExternalFilesDir("speech");
        File pcmFile = new File(sampleDir, "voice.pcm");
        // The recording goes to voice.pcm in the speech external files directory, the file
        // getLayoutId deletes.
        params.put("outfile", pcmFile.getAbsolutePath());
        if (!SpeechRecognizer.initialized) {
            throw new RuntimeException("release() was called");
        }
        String json = new JSONObject(params).toString();
        recognizer.eventManager.send("asr.start", json, null, 0, 0);
        // Clearing pending ticks before sending one keeps a single one-second chain running; the
        // first tick is handled at once, and time is not zeroed here, so after a stop the clock
        // continues from the earlier total.
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
        recordState = 4;
        statusImage.setImageResource(R.drawable.stop_btn_sound);
    }

    public void reset() {
        // Returns to idle so the next funcLayout tap starts a fresh session, with committed text,
        // partial result, seconds and volume bars all cleared.
        recordState = 3;
        statusImage.setImageResource(R.drawable.sound_btn_sound);
        recognizer.release();
        partialResult = "";
        if (resultBuilder.length() > 0) {
            resultBuilder.delete(0, resultBuilder.length());
        }
        time = 0;
        lineView.lines.clear();
        lineView.container.removeAllViews();
        timeView.setText("");
        resultText.setText("");
        textCountView.setText("0字");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-reads the permission rather than grantResults and toggles only if it is now granted;
        // a denial leaves the state unchanged.
        if (requestCode == 1) {
            int permission = ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.RECORD_AUDIO);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                toggleRecording();
            }
        }
    }

}
