/*
 * Robolectric tests for the home screen and the add-breaking-news screen, run against a stub back
 * end started once per class. The first test reads the slides response straight from the server,
 * seeds local notifications, then compares the screen with both. It also checks the auto-scrolling
 * slider, the cycling headlines, and that the headline thread ends when the screen is destroyed.
 * That thread is found by scanning all thread stack traces for a run frame in a nested class of
 * HomeActivityFragment. Other tests flip static flags on the stub server class, loaded through the
 * system class loader, and reset them in finally blocks so later tests see the default data.
 */
package com.selrelia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selrelia.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrelia.AddBreakingNews;
import com.selrelia.BackEnd;
import com.selrelia.R;
import com.selrelia.Screens;
import com.selrelia.localDatabase.DatabaseFunctions;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's slides and breaking news, and adding breaking news. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void backEnd() {
        BackEnd.start();
    }

    @Before
    public void pauseFrames() {
        // Frames stay paused, so the slider's smooth scroll never completes on its own; only the
        // page index moves.
        ShadowChoreographer.setPaused(true);
    }

    private static String text(HomeActivity home, int id) {
        // Reads the current text of a TextView on the home screen.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsSlidesHeadlinesGradientAndBadge() throws Exception {
        // The \A delimiter makes Scanner return the whole response as one token. BackEnd.start()
        // is used here as the base URL of the server.
        JSONObject server = new JSONObject(new Scanner(new URL(BackEnd.start() + "web.php?type=get_slides")
                .openStream(), "UTF-8").useDelimiter("\\A").next());
        // The breaking-news title holds several headlines separated by '#'; the first shows first
        // and the second follows in the cycle.
        String[] headlines = server.getJSONObject("breaking_news").getString("title").split("#");
        // Three notification rows go in, but the badge is expected to read "2", so not every row
        // is counted.
        new DatabaseFunctions(RuntimeEnvironment.getApplication()).insertNotificationData(new JSONArray(
                "[{NotifyId:1,NotifyText:a,NotifyImage:'',NotifyLang:english,NotifyType:Hindu},"
                        + "{NotifyId:2,NotifyText:b,NotifyImage:'',NotifyLang:hindi,NotifyType:Hindu},"
                        + "{NotifyId:3,NotifyText:c,NotifyImage:'',NotifyLang:english,NotifyType:Jain}]"));
        // Threads already running are recorded, so that later only the headline thread started by
        // this screen is left.
        List<Thread> before = headlineThreads();
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = screen.get();
        final RadioGroup radios = (RadioGroup) home.findViewById(R.id.radiogroup);
        waitFor(() -> text(home, R.id.tv_breaking_news).length() > 0);

        int slides = server.getJSONArray("details").length();
        // One radio button is expected per slide.
        assertEquals(slides, radios.getChildCount());
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // The pager may hold more pages than slides, so only a lower bound is checked.
        assertTrue(pager.getAdapter().getCount() >= slides);
        assertEquals(0, radios.getCheckedRadioButtonId());
        assertEquals(headlines[0], text(home, R.id.tv_breaking_news));
        assertEquals(server.getJSONObject("breaking_news").getString("description"), text(home, R.id.tv_breaking_news_desc));
        // The main layout's background is expected to be a ShapeDrawable, the gradient, rather
        // than a plain colour.
        assertTrue(home.findViewById(R.id.main_layout).getBackground() instanceof ShapeDrawable);
        assertEquals("2", text(home, R.id.newsCountTextView));
        // the slider scrolls on by itself (Robolectric draws no frames, so its smooth scroll never
        // reaches the indicator); the headlines cycle
        int page = pager.getCurrentItem();
        // Advancing the main looper by 2000 ms of virtual time lets the slider's timer fire once,
        // moving the pager exactly one page on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(page + 1, pager.getCurrentItem());
        waitFor(() -> text(home, R.id.tv_breaking_news).equals(headlines[1]));
        assertEquals(headlines[1], text(home, R.id.tv_breaking_news));
        // the headline cycle ends with the screen
        List<Thread> cycles = headlineThreads();
        // Removing the threads seen before the screen was built leaves only those the screen
        // started.
        cycles.removeAll(before);
        // A thread with several matching frames would be listed once per frame, so the count also
        // fails if that happens.
        assertEquals(1, cycles.size());
        screen.pause().stop().destroy();
        // Waits up to 5 s for the thread to end after destroy; if it is still alive, the cycle
        // outlived the screen.
        cycles.get(0).join(5000);
        assertFalse(cycles.get(0).isAlive());
    }

    /** The threads that run the home fragment's headline cycle. */
    private static List<Thread> headlineThreads() {
        // Collects every live thread with a stack frame in a run method of a nested or anonymous
        // class of HomeActivityFragment.
        List<Thread> threads = new ArrayList<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(HomeActivityFragment.class.getName() + "$")
                        && frame.getMethodName().equals("run")) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    @Test
    public void slidesShowWithoutBreakingNewsAndBreakingNewsWithoutSlides() throws Exception {
        // The stub server class is loaded through the system class loader, not the test's own
        // loader, so the static flag set is the one on that copy of the class.
        Field noBreakingNews = Class.forName("stubserver.BackEndServer", true, ClassLoader.getSystemClassLoader())
                .getField("noBreakingNews");
        // The field is static, so the receiver is null. While it is true, slides must still show
        // without breaking news.
        noBreakingNews.set(null, true);
        try {
            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> ((RadioGroup) home.findViewById(R.id.radiogroup)).getChildCount() > 0);
            assertEquals(View.VISIBLE, home.findViewById(R.id.layout_slider).getVisibility());
        } finally {
            noBreakingNews.set(null, false);
        }
        // With the lists emptied, breaking news must still appear without slides.
        Screens.emptyLists(true);
        try {
            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> text(home, R.id.tv_breaking_news).length() > 0);
        } finally {
            Screens.emptyLists(false);
        }
    }

    private static AddBreakingNews openAddBreakingNews() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The add button is tapped only after the slides have loaded.
        waitFor(() -> ((RadioGroup) home.findViewById(R.id.radiogroup)).getChildCount() > 0);
        home.findViewById(R.id.add_breaking_news).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The tap must target the add-breaking-news screen before that screen is built from the
        // same intent.
        assertEquals(AddBreakingNews.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddBreakingNews.class, intent).setup().get();
    }

    @Test
    public void blankTitleOrDescriptionIsRefused() throws Exception {
        // opened without extras, as for a new item
        AddBreakingNews add = Robolectric.buildActivity(AddBreakingNews.class).setup().get();
        ((TextView) add.findViewById(R.id.et_title)).setText("");
        add.findViewById(R.id.btn_submit).performClick();
        // The expected message matches the screen's text exactly, spelling included.
        assertEquals("This field can not be blanck", ((TextInputLayout) add.findViewById(R.id.layout_title)).getError());
        ((TextView) add.findViewById(R.id.et_title)).setText("Some title");
        ((TextView) add.findViewById(R.id.et_description)).setText("");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("This field can not be blanck", ((TextInputLayout) add.findViewById(R.id.layout_description)).getError());
        // No dialog appears when a blank field stops the submit.
        assertNull(ShadowDialog.getLatestDialog());
        add.findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the screen without submitting.
        assertTrue(add.isFinishing());
    }

    @Test
    public void submittedBreakingNewsShowsOnHome() throws Exception {
        final AddBreakingNews add = openAddBreakingNews();
        // The '#' splits the title into two headlines, and the nanoTime part keeps it distinct
        // from earlier runs.
        String title = "Fair on " + System.nanoTime() + "#Second headline";
        ((TextView) add.findViewById(R.id.et_title)).setText(title);
        ((TextView) add.findViewById(R.id.et_description)).setText("Details " + title);
        add.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the submit completes.
        waitFor(add::isFinishing);
        // On success the screen starts HomeActivity and shows a toast.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        // The home screen is built from the returned intent and must show the new breaking news.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        waitFor(() -> text(home, R.id.tv_breaking_news).equals(title.split("#")[0]));
        // Only the part before '#' appears as the first headline.
        assertEquals(title.split("#")[0], text(home, R.id.tv_breaking_news));
        // The description is shown whole, '#' included.
        assertEquals("Details " + title, text(home, R.id.tv_breaking_news_desc));
    }
}
