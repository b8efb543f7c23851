/*
 * Drives the home screen under Robolectric and checks which screen each tile and drawer row opens,
 * what happens offline, how the up arrow, rating and back-to-exit behave. Frames are paused, so
 * each test advances the main looper by hand through frame(). startHome builds a fresh
 * HomeActivity and empties the started-activity queue, so each click's intent can be read and
 * consumed by assertOpens. The TILES and DRAWER tables drive both the online check and the offline
 * check, so a row added to either is tested both ways.
 */
package com.selrelia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.selrelia.BackEnd;
import com.selrelia.ParasTvActivity;
import com.selrelia.R;
import com.selrelia.category.aboutUs.AboutUsTabActivity;
import com.selrelia.category.audio.AudioTabActivity;
import com.selrelia.category.eBook.EbookTabActivity;
import com.selrelia.category.htmlData.HtmlMainListActivity;
import com.selrelia.darshan.DarshanActivity;
import com.selrelia.newsNotification.DisplayNotificationActivity;
import com.selrelia.notification.NotificationActivity;
import com.selrelia.notification.NotificationDetailActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Navigating from the home screen's tiles and drawer, rating the app and exiting. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Home tiles: id, target, extras. */
    private static final Object[][] TILES = {
            {R.id.notificationLayout, NotificationActivity.class, ""},
            {R.id.profileLayout, DarshanActivity.class, "notification_type=Darshan"},
            {R.id.literatureLayout, AudioTabActivity.class, ""},
            {R.id.jeevanParichayLayout, EbookTabActivity.class, "activitytype=jeevanParichay"},
            {R.id.upcomingEventsLayout, DisplayNotificationActivity.class, "notification_type=News"},
            {R.id.businessLayout, HtmlMainListActivity.class, "activitytype=business"},
            {R.id.healthLayout, HtmlMainListActivity.class, "activitytype=Health"},
            {R.id.kahaniAndKathaLayout, HtmlMainListActivity.class, "activitytype=kahaniAndKatha"},
            {R.id.pujaLayout, HtmlMainListActivity.class, "activitytype=PujaPath"},
            {R.id.videoLayout, HtmlMainListActivity.class, "activitytype=video"},
            {R.id.askQuestionLayout, AboutUsTabActivity.class, ""},
            {R.id.panchangLayout, HtmlMainListActivity.class, "activitytype=panchang"},
            {R.id.liveTvLayout, ParasTvActivity.class, ""},
            {R.id.membersLayout, HtmlMainListActivity.class, "activitytype=members"},
    };

    /** Drawer rows 0..12 in order: target, extras. */
    private static final Object[][] DRAWER = {
            {NotificationActivity.class, "activitytype=Notifications"},
            {AudioTabActivity.class, ""},
            {EbookTabActivity.class, "activitytype=jeevanParichay"},
            {DarshanActivity.class, "notification_type=Darshan"},
            {HtmlMainListActivity.class, "activitytype=business"},
            {HtmlMainListActivity.class, "activitytype=Health"},
            {HtmlMainListActivity.class, "activitytype=PujaPath"},
            {HtmlMainListActivity.class, "activitytype=kahaniAndKatha"},
            {HtmlMainListActivity.class, "activitytype=video"},
            {ParasTvActivity.class, "activitytype=LiveTV"},
            {HtmlMainListActivity.class, "activitytype=members"},
            {HtmlMainListActivity.class, "activitytype=panchang"},
            {AboutUsTabActivity.class, ""},
    };

    /**
     * Rebuilt before every test by startHome, so no clicks or dialogs carry over between tests.
     */
    private HomeActivity home;

    @BeforeClass
    public static void backEnd() {
        // Runs once for the whole class, before any HomeActivity is built.
        BackEnd.start();
    }

    @Before
    public void startHome() {
        // With the choreographer paused, no frame runs on its own; frames and layout only happen
        // when frame() idles the looper.
        ShadowChoreographer.setPaused(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the new window's first frame and any posted work run before the test starts
        // clicking.
        frame();
        // Drops any intent started while the screen came up, so a test's first
        // getNextStartedActivity sees only what its own click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Runs what is due and one frame: a new window's layout holds back the main queue until a frame runs. */
    private static void frame() {
        // Advances the clock 100 ms and runs every task due in that window, which includes one
        // frame.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private void clickDrawerRow(int position) {
        ListView drawer = (ListView) home.findViewById(R.id.main_lv_drawer);
        // Makes a fresh row view from the adapter with no view to reuse and clicks it, so the
        // click handler set on the row itself is what runs; the row is not attached to the list.
        drawer.getAdapter().getView(position, null, drawer).performClick();
    }

    private void assertOpens(String what, Object target, Object extras) {
        // getNextStartedActivity removes the intent it returns, so each click must be followed by
        // exactly one read or the next check sees a stale intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(what, ((Class<?>) target).getName(), next.getComponent().getClassName());
        String got = "";
        // Extras are flattened as key=value with no separator; no extras gives "", one extra gives
        // e.g. "activitytype=video". Tables hold at most one extra, so key order never matters
        // here.
        for (String key : next.getExtras() == null ? new Bundle().keySet() : next.getExtras().keySet()) {
            got += key + "=" + next.getStringExtra(key);
        }
        assertEquals(what, extras, got);
    }

    @Test
    public void everyTileAndDrawerEntryOpensItsScreen() {
        for (Object[] t : TILES) {
            // The tile's resource entry name, e.g. "videoLayout", becomes the assertion message.
            home.findViewById((Integer) t[0]).performClick();
            assertOpens(home.getResources().getResourceEntryName((Integer) t[0]), t[1], t[2]);
        }
        for (int i = 0; i < DRAWER.length; i++) {
            clickDrawerRow(i);
            assertOpens("drawer row " + i, DRAWER[i][0], DRAWER[i][1]);
        }
    }

    @Test
    public void offlineNavigationOpensNothing() {
        // With no active network the app sees itself offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Object[] t : TILES) {
            home.findViewById((Integer) t[0]).performClick();
        }
        for (int i = 0; i < DRAWER.length; i++) {
            clickDrawerRow(i);
        }
        frame();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Each click must show its own toast: 14 tiles plus 13 drawer rows gives 27 toasts.
        assertEquals(TILES.length + DRAWER.length, ShadowToast.shownToastCount());
    }

    @Test
    public void upArrowClosesListAndDetailScreens() {
        home.findViewById(R.id.videoLayout).performClick();
        // The list screen is built from the intent the video tile sent, so it gets the same
        // activitytype=video extra.
        Activity list = Robolectric.buildActivity(HtmlMainListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Activity detail = Robolectric.buildActivity(NotificationDetailActivity.class).setup().get();
        for (Activity screen : new Activity[] {list, detail}) {
            assertFalse(screen.isFinishing());
            // android.R.id.home is the action bar's up arrow.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void rateSendsTheMarketIntentOrTheWebAddress() {
        String market = "market://details?id=com.selrelia";
        String web = "http://play.google.com/store/apps/details?id=com.selrelia";
        // With checkActivities on, starting an intent that nothing resolves fails, so the market
        // address has no handler until handledBy registers one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handledBy(web, "browser");

        // Only the web address resolves at this point, so the web intent must be the one sent.
        home.findViewById(R.id.reviewLayout).performClick(); // no store app
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(web, next.getDataString());

        handledBy(market, "store");
        // Row 13 lies past the 13 navigation rows in DRAWER and is the rating row.
        clickDrawerRow(13); // "Rate Now"
        assertEquals(market, shadowOf(home).getNextStartedActivity().getDataString());
    }

    private void handledBy(String uri, String app) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app + ".Main";
        // Matches only an ACTION_VIEW intent carrying exactly this URI.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void backAsksToExitYesGoesHomeNoStays() {
        home.onBackPressed();
        // The exit dialog shows only after the frame runs.
        frame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit ?", shadowOf(dialog).getMessage().toString());
        // Choosing no must close the dialog without starting anything or finishing the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        frame();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        frame();
        // Choosing yes must start the launcher's home intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frame();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }
}
