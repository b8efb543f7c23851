/*
 * Checks that the package's launch intent opens the home screen with its toolbar title, a drawer
 * of 14 entries and the home fragment in place. It also checks that startup scheduled an alarm and
 * started the GCM service. The test server is started once for the class.
 */
package com.selrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.selrelia.home.HomeActivityFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The launcher intent opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Starts the test server before any screen loads the app's web-service constants.
     */
    @BeforeClass
    public static void backEnd() {
        BackEnd.start();
    }

    @Before
    public void pauseFrames() {
        // The home screen's shimmer animates for ever: with frames that advance the clock by
        // themselves, idling the main looper would never end.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void launcherIntentShowsTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.selrelia");
        assertNotNull(launch);
        // The class to build comes from the launch intent's component; a launcher other than
        // HomeActivity leaves no class to build.
        AppCompatActivity home = Robolectric.buildActivity(
                launch.getComponent().getClassName().equals("com.selrelia.home.HomeActivity")
                        ? com.selrelia.home.HomeActivity.class : null, launch).setup().get();
        // With frames paused, idle() runs only what is already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = (Toolbar) home.findViewById(R.id.main_toolbar);
        assertEquals(app.getString(R.string.app_name), toolbar.getTitle().toString());
        ListView drawer = (ListView) home.findViewById(R.id.main_lv_drawer);
        assertEquals(14, drawer.getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeActivityFragment);

        // After startup an alarm is scheduled, and the GCM intent service is the first service
        // started.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        Intent gcm = shadowOf(app).getNextStartedService();
        assertEquals("com.selrelia.GCMIntentService", gcm.getComponent().getClassName());
    }
}
