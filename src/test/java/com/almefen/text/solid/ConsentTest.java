/*
 * Robolectric tests of what happens before and right after the user consents. Each test launches
 * Speech2TextActivity with the privacy dialog flag and the recognizer flag cleared, so the first
 * resume shows the consent dialog. Consent is read back from the "privacy" boolean in the
 * "setting" preferences, the top dialog from the support fragment manager, and started screens
 * from the shadow application's queue of started intents.
 */
package com.almefen.text.solid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.almefen.text.solid.ui.activity.SettingActivity;
import com.almefen.text.solid.ui.activity.Speech2TextActivity;
import com.almefen.text.solid.ui.activity.TxtActivity;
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

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ui.dialog.LanguageDialog;
import ui.dialog.PrivacyDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    Application app;
    ActivityController<Speech2TextActivity> controller;
    Speech2TextActivity activity;

    @Before
    public void launchBeforeConsent() {
        // Both flags are static and can outlive one test, so they are reset before setup to make
        // every launch start as a first launch.
        PrivacyDialog.privacyShown = false;
        SpeechRecognizer.initialized = false;
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(Speech2TextActivity.class).setup();
        activity = controller.get();
        // Drains main-looper work left by setup, such as a pending fragment transaction, so the
        // dialog is attached before a test looks for it.
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(View view) {
        view.performClick();
        idle();
    }

    <T extends Fragment> T shown(Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : type.cast(fragments.get(fragments.size() - 1));
    }

    boolean consentGiven() {
        // Defaults to false, so a key never written reads as no consent.
        return app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("privacy", false);
    }

    <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // screen in the order they were started; the same intent is passed to the build so its
        // extras reach the new activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    String asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Agrees, then grants RECORD_AUDIO, so taps on the record area in later steps go straight to
     * recording.
     */
    void giveConsentAndPermission() {
        tap(shown(PrivacyDialog.class).agreeText);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void consentShowsFullScreenAndNotCancelableOnTheFirstResume() {
        PrivacyDialog dialog = shown(PrivacyDialog.class);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getDialog().getWindow().getAttributes().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getDialog().getWindow().getAttributes().height);
        assertFalse(dialog.isCancelable());
        assertTrue(PrivacyDialog.privacyShown);
    }

    @Test
    public void agreeSavesConsentClosesTheDialogAndItShowsNoMore() {
        tap(shown(PrivacyDialog.class).agreeText);
        assertTrue(consentGiven());
        assertNull(shown(PrivacyDialog.class));
        assertFalse(PrivacyDialog.privacyShown);
        assertFalse(activity.isFinishing());

        // A second resume must not bring the dialog back once consent is saved.
        controller.pause().resume();
        idle();
        assertNull(shown(PrivacyDialog.class));
    }

    @Test
    public void disagreeToastsAndClosesTheScreen() {
        tap(shown(PrivacyDialog.class).disagreeText);
        assertEquals("同意之后才可以继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(consentGiven());
    }

    @Test
    public void theConsentLinksOpenTheAgreementPages() throws Exception {
        PrivacyDialog dialog = shown(PrivacyDialog.class);
        Spanned text = (Spanned) dialog.contentText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // The spans are clicked directly, as a touch on the link would; links[0] must cover 《用户协议》
        // and links[1] 《隐私政策》, and the second opens a page titled 隐私协议, not 隐私政策.
        links[0].onClick(dialog.contentText);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        TxtActivity user = open(TxtActivity.class);
        assertEquals("用户协议", user.titleView.getText().toString());
        // The page shows the user_protocol asset's text unchanged, read as UTF-8.
        assertEquals(asset("user_protocol"), user.textView.getText().toString());
        tap(user.closeButton);
        assertTrue(user.isFinishing());

        links[1].onClick(dialog.contentText);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        TxtActivity privacy = open(TxtActivity.class);
        assertEquals("隐私协议", privacy.titleView.getText().toString());
        assertEquals(asset("privacy_protocol"), privacy.textView.getText().toString());
    }

    @Test
    public void aLanguageChoiceSetsThePidAndTheLabelAndCancelKeepsThem() throws Exception {
        giveConsentAndPermission();
        // Choosing 粤语 must set pid 1637 in place of the default 1537 seen in SpeechTest;
        // cancelling the dialog later keeps both the label and the pid, and the next asr.start
        // carries 1637.
        assertEquals("普通话", activity.languageView.getText().toString());
        tap(activity.languageView);
        tap(shown(LanguageDialog.class).yueText);
        assertNull(shown(LanguageDialog.class));
        assertEquals("粤语", activity.languageView.getText().toString());

        tap(activity.languageView);
        tap(shown(LanguageDialog.class).cancelText);
        assertEquals("粤语", activity.languageView.getText().toString());
        assertEquals(1637, activity.pid);

        tap(activity.funcLayout);
        // sent holds each command as {name, params}; the last is the asr.start from the tap just
        // made.
        List<String[]> sent = activity.recognizer.eventManager.sent;
        assertEquals(1637, new JSONObject(sent.get(sent.size() - 1)[1]).getInt("pid"));
    }

    @Test
    public void whileRecordingTheLanguageOnlyToasts() {
        // The first tap starts recording, so the language tap only toasts and opens no dialog.
        giveConsentAndPermission();
        tap(activity.funcLayout);
        tap(activity.languageView);
        assertEquals("正在录音中...", ShadowToast.getTextOfLatestToast());
        assertNull(shown(LanguageDialog.class));
    }

    @Test
    public void settingsOpensAndItsEntriesOpenTheAgreementPages() {
        giveConsentAndPermission();
        tap(activity.settingButton);
        SettingActivity settings = open(SettingActivity.class);

        tap(settings.userAgreementView);
        // The user agreement intent is only popped and its type extra checked, 100; the privacy
        // one is built to check its title, which matches what the dialog's second link opens.
        assertEquals(100, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
        tap(settings.privacyAgreementView);
        assertEquals("隐私协议", open(TxtActivity.class).titleView.getText().toString());
        tap(settings.closeButton);
        assertTrue(settings.isFinishing());
    }
}
