/*
 * Robolectric tests of three screens: the about-us tabs, the live TV player and the image preview
 * with pinch zoom. The back end is started once per class, and its base URL is kept for the live
 * TV check. Before each test the Choreographer is paused, so layout and frames run only when
 * frame() advances the main looper. open() sets up the activity fully and then runs one frame, so
 * each test starts on a laid-out screen.
 */
package com.selrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.selrelia.category.aboutUs.AboutUsTabActivity;
import com.selrelia.component.TouchImageView;
import com.selrelia.webserver.WebServiceConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** About us, live TV and the image preview. */
@RunWith(RobolectricTestRunner.class)
public class AboutLiveTvPreviewTest {

    /**
     * Filled once by backEnd(); liveTvPlaysTheStream checks that the stream address starts with
     * it.
     */
    private static String baseUrl;

    @BeforeClass
    public static void backEnd() {
        baseUrl = BackEnd.start();
    }

    @Before
    public void pauseFrames() {
        // With frames paused, nothing drawn or laid out moves on by itself, which keeps each step
        // of a test in a known state.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs what is due and one frame: a new window's layout holds back the main queue until a frame runs. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the caller's intent in place, so any extras it already carries, like
        // the preview's "Image", reach the activity.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        frame();
        return activity;
    }

    @Test
    public void aboutUsShowsTheAboutTextAndTheContactTabOpensThePage() {
        AboutUsTabActivity about = open(AboutUsTabActivity.class, new Intent());
        TabLayout tabs = (TabLayout) about.findViewById(R.id.tabs);
        // The about page and the contact page.
        assertEquals(2, tabs.getTabCount());
        assertEquals(about.getString(R.string.about_us_text),
                ((TextView) about.findViewById(R.id.aboutUsTextView)).getText().toString());

        // Selecting the tab moves the pager; the frame lets that change and the new page's layout
        // run before the checks.
        tabs.getTabAt(1).select();
        frame();
        assertEquals(1, ((ViewPager) about.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(((TextView) about.findViewById(R.id.emailTextView)).getText().toString().contains("contact@temple-app.example"));
        View button = about.findViewById(R.id.connectWithUsButton);
        button.performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/templepage", link.getDataString());

        // With no active network the app's connectivity check fails, so the second click must
        // start nothing and show the same toast text that NotificationUtils uses.
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        button.performClick();
        // The first click's intent was already taken by getNextStartedActivity, so null here means
        // the second click started no activity.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveTvPlaysTheStream() {
        ParasTvActivity tv = open(ParasTvActivity.class, new Intent());
        ShadowVideoView video = shadowOf((VideoView) tv.findViewById(R.id.videoView));
        assertEquals(WebServiceConstants.URL_LIVE_TV, video.getVideoURIString());
        assertTrue(video.getVideoURIString().startsWith(baseUrl));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.progressBar).getVisibility());

        // Robolectric never prepares video by itself, so the listener is called by hand; passing
        // null works only while the listener ignores its MediaPlayer argument.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, tv.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void previewShowsTheImageAndAPinchZoomsIt() throws InterruptedException {
        PreviewActivity preview = open(PreviewActivity.class, new Intent().putExtra("Image", "slide1.png"));
        TouchImageView image = (TouchImageView) preview.findViewById(R.id.iv_preview);
        // The image loads off the main thread, so the loop waits up to 10 seconds of real time,
        // running a frame after each sleep so main-thread callbacks can deliver the bitmap.
        long deadline = System.currentTimeMillis() + 10000;
        while (!(image.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            frame();
        }
        // A width of 8 tells the loaded slide1.png apart from the error icon.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // slide1.png, not the error icon

        float before = scaleOf(image);
        long t = SystemClock.uptimeMillis();
        image.onTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100));
        // The second pointer's index, 1, is shifted into the action bits, so this is a second
        // finger landing; the fingers start at x 100 and 300, 200 apart.
        image.onTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        // Each move spreads the fingers further: 50/350, then 0/400, then -50/450. The span grows
        // from 200 to 500, which a scale detector reads as zooming in.
        for (int i = 1; i <= 3; i++) {
            image.onTouchEvent(touch(t + 20 * i, MotionEvent.ACTION_MOVE, 100 - 50 * i, 300 + 50 * i));
        }
        assertTrue(scaleOf(image) > before);
    }

    private static float scaleOf(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Takes only the horizontal scale, which is enough while the zoom scales both axes
        // together.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Builds a touch event with one pointer per x value. Pointer ids run 0..n-1, and every pointer
     * sits at y 200.
     */
    private static MotionEvent touch(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            (props[i] = new MotionEvent.PointerProperties()).id = i;
            (coords[i] = new MotionEvent.PointerCoords()).x = xs[i];
            coords[i].y = 200;
        }
        // Down time and event time are both the given time. Meta state, button state, device id,
        // edge flags and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(time, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
