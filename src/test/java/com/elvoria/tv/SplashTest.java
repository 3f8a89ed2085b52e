/*
 * Robolectric tests for the splash screen's routing: what it opens, when, and when it opens
 * nothing. The main looper's clock only moves when a test idles it, which is how the four-second
 * wait is measured: nothing at 3.9 s, a launch by 4.1 s. The stored isLogged value picks
 * MainActivity over SelectionActivity, and a sniffer installed through LoginTest makes the splash
 * finish without opening anything.
 */
package com.elvoria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void freshInstallShowsVersionAndOpensDeviceChoiceAfterFourSeconds() {
        ActivityController<activitysplash> controller = Robolectric.buildActivity(activitysplash.class).setup();
        activitysplash splash = controller.get();
        assertEquals("Version StreamBox 1.4", ((TextView) splash.findViewById(R.id.splashtext2)).getText().toString());

        // At 3.9 s nothing has started; 200 ms more passes the delay, so the wait is between 3.9
        // and 4.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDetectedSnifferClosesTheSplashWithoutOpeningAnotherScreen() {
        // isLogged "1" marks a stored login, so only the sniffer check should stop it from opening
        // the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasLogin", 0).edit().putString("isLogged", "1").commit();
        LoginTest.instalarSniffer();
        activitysplash splash = Robolectric.buildActivity(activitysplash.class).setup().get();
        // The splash is already finishing when setup returns, before any time has passed.
        assertTrue(splash.isFinishing());

        // Five seconds is past the four-second delay, so a delayed launch would have shown up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInUserGoesStraightToTheMainScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasLogin", 0).edit().putString("isLogged", "1").commit();
        activitysplash splash = Robolectric.buildActivity(activitysplash.class).setup().get();

        // With a stored login the same four-second wait leads to MainActivity instead of the
        // device choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
