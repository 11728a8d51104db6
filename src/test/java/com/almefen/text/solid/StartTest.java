/*
 * Pins the splash delay to exactly 1500 ms: one millisecond before it nothing has been started and
 * the splash is still open, and at the mark the speech screen is started and the splash finishes.
 */
package com.almefen.text.solid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.almefen.text.solid.ui.activity.SplashActivity;
import com.almefen.text.solid.ui.activity.Speech2TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheSpeechScreenAfter1500MsAndFinishes() throws Exception {
        // Taken before launching so the first idle ends 1499 ms after launch whatever setup took;
        // if setup used 30 ms, the idle is 1469 ms.
        long launched = SystemClock.uptimeMillis();
        Activity splash = Start.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(launched + 1499 - SystemClock.uptimeMillis()));
        // peek leaves the queue untouched, so the later getNextStartedActivity still sees the
        // first started intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Speech2TextActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
