/*
 * Runs the app's launch path under Robolectric and prints what a user would reach: the launcher
 * activity, then, after 1500 ms of main-looper time for the splash, the activity it started and
 * the class names of that activity's fragments. It asserts nothing.
 */
package com.almefen.text.solid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as Android's launcher does (README: mvn test -Dtest=Start) and
 * prints the screen and the dialogs that show once the splash has passed. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity screen = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        System.out.println("launcher: " + screen.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Robolectric only queues started intents, so the splash's intent is taken from the shadow
        // application and built here.
        screen = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // Assumes the second screen is an AppCompatActivity, as the other tests' use of
        // Speech2TextActivity's support fragment manager implies.
        for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            System.out.println("dialog: " + fragment.getClass().getSimpleName());
        }
    }

    static Activity launch(Intent intent) throws Exception {
        // The intent must name a component; its class is loaded by name and checked to be an
        // Activity before building.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
