/*
 * Robolectric tests of the recording screen, launched with consent already saved and RECORD_AUDIO
 * granted. The recognizer's event manager keeps every command it is sent and every registered
 * listener: lastSent reads the newest command, and engine plays the engine by calling those
 * listeners directly, then drains the main looper so the handler's messages reach the views. The
 * clock only moves through pass, which advances main-looper time, so the one-second timer ticks
 * only when a test lets it.
 */
package com.almefen.text.solid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.almefen.text.solid.ui.activity.Speech2TextActivity;
import com.baidu.speech.EventListener;
import com.speech.text.core.asr.SpeechRecognizer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import speech.callback.RecognitionCallback;
import speech.callback.RecognitionResult;
import speech.callback.SpeechEventListener;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    Application app;
    ActivityController<Speech2TextActivity> controller;
    Speech2TextActivity activity;

    @Before
    public void launchWithConsentAndPermission() {
        // The flag is static, so it is cleared before launch; tests then see it set only by a
        // recognizer built during the test.
        SpeechRecognizer.initialized = false;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // commit() stores the consent before the activity is built, so the activity finds consent
        // already given when it is set up.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        controller = Robolectric.buildActivity(Speech2TextActivity.class).setup();
        activity = controller.get();
    }

    void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // Plays the engine: delivers an event to the listeners that the recognizer registered.
    void engine(String name, String params) {
        // Iterates over a copy because delivery can lead to a listener being unregistered, and
        // changing the list mid-loop would throw.
        for (EventListener listener : new ArrayList<>(activity.recognizer.eventManager.listeners)) {
            listener.onEvent(name, params, null, 0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void speak(String type, String text) {
        // The json is built by string concatenation, so type and text must not hold quotes or
        // backslashes.
        engine("asr.partial", "{\"result_type\":\"" + type + "\",\"results_recognition\":[\"" + text + "\"]}");
    }

    String[] lastSent() {
        List<String[]> sent = activity.recognizer.eventManager.sent;
        return sent.get(sent.size() - 1);
    }

    int statusImage() {
        // Reads the drawable resource the status icon was created from, so icons are compared by
        // resource id.
        return shadowOf(activity.statusImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapStartsRecognitionWithTheChosenLanguageAndTicksTheTimer() throws Exception {
        // The default language gives pid 1537; the timer already reads 00:01 right after the tap,
        // and one passed second makes it 00:02.
        tap(activity.funcLayout);

        assertTrue(SpeechRecognizer.initialized);
        assertEquals("asr.start", lastSent()[0]);
        JSONObject params = new JSONObject(lastSent()[1]);
        assertEquals(1537, params.getInt("pid"));
        assertTrue(params.getString("outfile").endsWith("speech/voice.pcm"));
        assertEquals("00:01", activity.timeView.getText().toString());
        pass(1);
        assertEquals("00:02", activity.timeView.getText().toString());
        assertEquals(R.drawable.stop_btn_sound, statusImage());
        assertEquals(View.VISIBLE, activity.tip2Layout.getVisibility());
        assertEquals(View.GONE, activity.tip1Layout.getVisibility());
    }

    @Test
    public void partialResultsReplaceThePendingTextAndFinishCommitsIt() {
        tap(activity.funcLayout);
        // Partials replace each other: 你好 then 你好世 leave 你好世. The final result 你好世界 is committed
        // by asr.finish, and the next partial 再见 is appended after it, giving 你好世界再见, six
        // characters, shown as 6字.
        speak("partial_result", "你好");
        speak("partial_result", "你好世");
        assertEquals("你好世", activity.resultText.getText().toString());
        speak("final_result", "你好世界");
        engine("asr.finish", "{}");
        speak("partial_result", "再见");

        assertEquals("你好世界再见", activity.resultText.getText().toString());
        assertEquals("6字", activity.textCountView.getText().toString());
    }

    @Test
    public void volumeSamplesAddBarsUntilTheyFillMaxWidth() {
        tap(activity.funcLayout);
        // A 50% sample gives one bar of maxHeight / 2 = 40 px.
        engine("asr.volume", "{\"volume-percent\":50,\"volume\":300}");
        assertEquals(1, activity.lineView.container.getChildCount());
        assertEquals(activity.lineView.maxHeight / 2, activity.lineView.container.getChildAt(0).getLayoutParams().height);

        // After 61 samples in all, only 300 / (4 + 2) = 50 bars fit, so the 11 oldest are dropped:
        // the 50% sample and values 0 to 9, leaving 10 first and 59 last.
        for (int i = 0; i < 60; i++) {
            engine("asr.volume", "{\"volume-percent\":" + i + ",\"volume\":300}");
        }
        int fit = activity.lineView.maxWidth / (activity.lineView.lineWidth + activity.lineView.lineSpace);
        assertEquals(fit, activity.lineView.lines.size());
        assertEquals(fit, activity.lineView.container.getChildCount());
        assertEquals(59, activity.lineView.lines.get(fit - 1).value);
        assertEquals(10, activity.lineView.lines.get(0).value);
    }

    @Test
    public void secondTapStopsAndFreezesTheTimerAndThirdResumes() {
        tap(activity.funcLayout);
        speak("partial_result", "你好");
        pass(2);
        // Tapped at 00:01 plus two seconds, so stopping shows 00:03 and sends asr.stop; time
        // passed while stopped doesn't count.
        tap(activity.funcLayout);

        assertEquals("asr.stop", lastSent()[0]);
        assertEquals("00:03", activity.timeView.getText().toString());
        pass(5);
        assertEquals("00:03", activity.timeView.getText().toString());
        assertEquals(R.drawable.play_btn_sound, statusImage());
        assertEquals(View.VISIBLE, activity.tip3Layout.getVisibility());
        assertEquals(View.GONE, activity.tip2Layout.getVisibility());

        // Resuming ticks straight to 00:04; the engine answers asr.stop with asr.finish, so 你好 was
        // committed and the new partial 世界 is appended to it.
        tap(activity.funcLayout);
        speak("partial_result", "世界");
        assertEquals("asr.start", lastSent()[0]);
        assertEquals("00:04", activity.timeView.getText().toString());
        assertEquals("你好世界", activity.resultText.getText().toString());
    }

    @Test
    public void restartReleasesAndClearsAndTheNextStartBuildsANewRecognizer() {
        tap(activity.funcLayout);
        speak("partial_result", "你好");
        engine("asr.volume", "{\"volume-percent\":50,\"volume\":300}");
        tap(activity.funcLayout);
        SpeechRecognizer first = activity.recognizer;
        // Restart after a stop: the recognizer is released with asr.cancel and its listener
        // removed, text, count, timer and bars are cleared, and the first tip and idle icon come
        // back.
        tap(activity.restartLayout);

        assertFalse(SpeechRecognizer.initialized);
        assertEquals("asr.cancel", lastSent()[0]);
        assertTrue(first.eventManager.listeners.isEmpty());
        assertEquals("", activity.resultText.getText().toString());
        assertEquals("0字", activity.textCountView.getText().toString());
        assertEquals("", activity.timeView.getText().toString());
        assertEquals(0, activity.lineView.container.getChildCount());
        assertEquals(View.VISIBLE, activity.tip1Layout.getVisibility());
        assertEquals(View.GONE, activity.tip3Layout.getVisibility());
        assertEquals(R.drawable.sound_btn_sound, statusImage());

        // The next tap builds a new recognizer instead of reusing the released one, and the timer
        // starts over at 00:01.
        tap(activity.funcLayout);
        assertNotSame(first, activity.recognizer);
        assertEquals("00:01", activity.timeView.getText().toString());
    }

    @Test
    public void copyPutsTheTrimmedTextOnTheClipboardAndToastsOnlyForText() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no text, copy still sets an empty clip but shows no toast.
        tap(activity.copyLayout);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());

        tap(activity.funcLayout);
        // Padding spaces around the partial are trimmed before copying.
        speak("partial_result", " 你好 ");
        tap(activity.copyLayout);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserOverThePlainText() {
        tap(activity.funcLayout);
        speak("partial_result", "你好");
        tap(activity.shareLayout);

        // The chooser wraps an ACTION_SEND intent of type text/plain carrying the result text,
        // with 分享 as its title.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("你好", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutPermissionATapRequestsItAndGrantingStartsRecording() {
        // Denying first makes the tap request the permission with request code 1 instead of
        // recording; recordState goes from 3 to 4 once the grant is reported.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        tap(activity.funcLayout);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, activity.recordState);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric records the request but does not answer it, so the grant is delivered by
        // calling onRequestPermissionsResult by hand.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(4, activity.recordState);
        assertEquals("asr.start", lastSent()[0]);
    }

    @Test
    public void closeFinishesAndDestroyReleasesTheRecognizer() {
        tap(activity.funcLayout);
        tap(activity.closeButton);
        assertTrue(activity.isFinishing());
        // Destroying the finished screen releases the recognizer: initialized turns false and
        // asr.cancel is the last command.
        controller.pause().stop().destroy();
        assertFalse(SpeechRecognizer.initialized);
        assertEquals("asr.cancel", lastSent()[0]);
    }

    @Test
    public void finishIsRoutedToOnErrorOnlyWithAnErrorCode() {
        List<String> calls = new ArrayList<>();
        // Drives SpeechEventListener on its own, recording which callback each asr.finish reaches.
        SpeechEventListener listener = new SpeechEventListener(new RecognitionCallback() {
            public void onLoaded() {
            }

            public void onUnloaded() {
            }

            public void onError(int errorCode, int subErrorCode, String description, RecognitionResult result) {
                calls.add("error " + errorCode + " " + subErrorCode + " " + description);
            }

            public void onFinish(RecognitionResult result) {
                calls.add("finish");
            }
        });
        // A non-zero error goes to onError with error, sub_error and desc; error 0 and a missing
        // error both count as a normal finish.
        listener.onEvent("asr.finish", "{\"error\":7,\"sub_error\":7001,\"desc\":\"no match\"}", null, 0, 0);
        listener.onEvent("asr.finish", "{\"error\":0}", null, 0, 0);
        listener.onEvent("asr.finish", "{}", null, 0, 0);
        assertEquals(List.of("error 7 7001 no match", "finish", "finish"), calls);
    }

    @Test
    public void timerShowsMinutesAndSecondsPastAMinute() {
        // Message 100 is the timer tick. From time 74 it shows 01:15, that is 75 s as one minute
        // and 15 s, so a tick counts its second before formatting, and it schedules the next tick
        // a second later.
        activity.time = 74;
        activity.handler.sendEmptyMessage(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:15", activity.timeView.getText().toString());
        pass(1);
        assertEquals("01:16", activity.timeView.getText().toString());
    }
}
