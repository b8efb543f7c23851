/*
 * Drives the news screens, the background poll and push handling through Robolectric against the
 * test server, which the class starts before any test. Each test instance draws its own device id
 * and gives it to the TelephonyManager of the application in setUp and of every activity or
 * service that open and run build, so all of one test's calls report the same id. The helpers
 * build screens and services, wait on work answered off the main thread, and lay rows out before
 * reading them. setUp pauses frames first, so the clock moves only when a helper idles the main
 * looper.
 */
package com.selrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.selrelia.component.TouchImageView;
import com.selrelia.home.HomeActivity;
import com.selrelia.localDatabase.DatabaseFunctions;
import com.selrelia.model.NotificationResult;
import com.selrelia.newsNotification.DisplayNotificationActivity;
import com.selrelia.newsNotification.GetNotificationService;
import com.selrelia.notification.NotificationDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The news list, the background poll and push messages, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NewsNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * System.nanoTime gives each test instance its own suffix, so the device id differs from test
     * to test.
     */
    private final String device = "dev-" + System.nanoTime();

    /**
     * Runs once before the class's tests, so the base URL properties are set before any screen
     * loads the app's web-service constants.
     */
    @BeforeClass
    public static void backEnd() {
        BackEnd.start();
    }

    /**
     * With the choreographer paused, frames and the clock advance only when idle() or idleFor is
     * called; the phone-state grant lets the app read the device id that withDevice gives the
     * application context.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        withDevice(app);
    }

    @Test
    public void newsTileListsItsTypeRefreshesSharesAndShowsTheImage() throws Exception {
        // Tapping the upcoming-events tile on the home screen starts the news list; open rebuilds
        // that started intent as an activity with the test's device id.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.upcomingEventsLayout).performClick();
        DisplayNotificationActivity list = open(DisplayNotificationActivity.class, shadowOf(home).getNextStartedActivity());
        final ListView rows = (ListView) list.findViewById(R.id.rlistView);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_notificationtext).getVisibility());

        // The refresh menu item sends a request whose answer comes on another thread, so the
        // adapter is polled until both server rows are in it.
        shadowOf(list).clickMenuItem(R.id.refresh);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // the tile's type is Jain: newest first, a hindi row with an image, an english one without
        idle();
        // Children exist only once the list has laid them out, which the idle() above lets the
        // paused frame loop do.
        View first = rows.getChildAt(0);
        View second = rows.getChildAt(1);
        assertEquals("महावीर जयंती पर शोभा यात्रा निकाली जाएगी।", text(first, R.id.tv_textnotification_hindi));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageView1).getVisibility());
        assertEquals("Paryushan parv begins next week.", text(second, R.id.tv_textnotification));
        assertEquals(View.GONE, second.findViewById(R.id.imageView1).getVisibility());

        // The share button starts a chooser; the send intent with the row's text travels inside it
        // as EXTRA_INTENT.
        second.findViewById(R.id.tv_textnotification_share).performClick();
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Paryushan parv begins next week."));

        // Only the row with an image shows imageView1, and tapping it opens a dialog holding a
        // zoomable TouchImageView.
        first.findViewById(R.id.imageView1).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(popup.findViewById(R.id.imageView1) instanceof TouchImageView);

        shadowOf(list).clickMenuItem(R.id.refresh); // after the first refresh's acknowledgement
        // This second refresh finds nothing new and says so in a toast, which appears once the
        // background answer arrives.
        waitFor(() -> "No new notification available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bootSchedulesThePollThatStoresNotifiesAndFeedsTheBadge() throws Exception {
        // The boot broadcast is delivered by the idle() after it; the app's receiver then
        // schedules the poll, whose PendingIntent is read back from the alarm shadow.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Intent poll = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(GetNotificationService.class.getName(), poll.getComponent().getClassName());
        // The poll service is run directly with the alarm's saved intent instead of firing the
        // alarm.
        run(GetNotificationService.class, poll);

        // three Hindu notifications: the image one under id 100, the plain ones under id 0
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Three posts leave two entries: the two plain ones share id 0, so the later replaces the
        // earlier in the notification manager.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertEquals("The annual festival starts on Sunday with the morning puja.",
                shadowOf(nm).getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The plain notification carries the app name as its title and opens the news list when
        // tapped.
        Notification plain = shadowOf(nm).getNotification(0);
        assertEquals(app.getString(R.string.app_name), plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Free health camp in the temple hall this Saturday.", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(DisplayNotificationActivity.class.getName(),
                shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());

        // A home screen built after the poll reads the stored unread count into its news badge.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("3", text(home.getWindow().getDecorView(), R.id.newsCountTextView));
    }

    @Test
    public void pushRegistersShowsAMessageThatOpensItsDetailAndUnregisters() throws Exception {
        // Setting up the home screen starts the GCM registration service; running that intent
        // registers the device with the server.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent registration = shadowOf(app).getNextStartedService();
        run(GCMIntentService.class, registration);
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));

        String message = "{\"flag\":1,\"notification_id\":71,\"notification_type\":1,\"title\":\"Push title\","
                + "\"description\":\"Push text\",\"photo\":\"notification1.png\",\"date_time\":\"2017-05-01 10:00:00\"}";
        // The payload travels in the message extra of a c2dm RECEIVE intent; notification_id 71
        // becomes the id of the notification shown.
        run(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        idle();
        assertNotNull(ShadowPowerManager.getLatestWakeLock()); // HomeActivity's receiver got the broadcast
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(71);
        assertEquals("Push title", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the notification opens the detail screen with the parsed message as a
        // serializable NotificationResult.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Push text", ((NotificationResult) tap.getSerializableExtra("NotificationResult")).getDescription());

        // A REGISTRATION intent with an unregistered extra is the unregister callback, after which
        // the server registration flag is cleared.
        run(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "x"));
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    public void badgeCountsUnreadHinduRowsTheListMarksThemReadAndAcknowledgedOnesComeNoMore() throws Exception {
        // The poll runs first so the store holds its five rows before the home screen counts them.
        run(GetNotificationService.class, new Intent(app, GetNotificationService.class));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView badge = (TextView) home.get().findViewById(R.id.newsCountTextView);
        assertEquals("3", badge.getText().toString()); // of 5 stored rows, 2 are Jain

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the image notification, id 100, opens the list, which shows three of the five
        // stored rows.
        Intent tap = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
        DisplayNotificationActivity list = open(DisplayNotificationActivity.class, tap);
        final ListView rows = (ListView) list.findViewById(R.id.rlistView);
        assertEquals(3, rows.getAdapter().getCount());
        // Pausing and resuming the home screen makes it count again; the list has marked its rows
        // read, so the badge is hidden.
        home.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());

        // Rows already acknowledged are not served again: the refresh finds nothing new and the
        // list keeps its three rows.
        shadowOf(list).clickMenuItem(R.id.refresh);
        waitFor(() -> "No new notification available".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows.getAdapter().getCount() == 3);
    }

    @Test
    public void swipeThenUndoKeepsTheRowAndASwipeLeftAloneIsDeletedAfterTheUndoTime() throws Exception {
        // Two Hindu rows go straight into the local store; org.json reads the unquoted keys and
        // single-quoted values.
        new DatabaseFunctions(app).insertNotificationData(new JSONArray(
                "[{NotifyId:'s1',NotifyText:'one',NotifyImage:'null',NotifyLang:'english',NotifyType:'Hindu'},"
                        + "{NotifyId:'s2',NotifyText:'two',NotifyImage:'null',NotifyLang:'english',NotifyType:'Hindu'}]"));
        DisplayNotificationActivity list = open(DisplayNotificationActivity.class,
                new Intent(app, DisplayNotificationActivity.class).putExtra("notification_type", "Notification"));
        ListView rows = (ListView) list.findViewById(R.id.rlistView);

        // A swipe takes the row out of the adapter at once, but the store still has it until the
        // undo time ends.
        swipeFirstRow(rows);
        assertEquals(1, rows.getAdapter().getCount());
        // The undo bar is the latest view added to the activity's window manager; its Undo button
        // is found by its text.
        ShadowWindowManagerImpl windows = Shadow.extract(list.getWindowManager());
        ArrayList<View> undo = new ArrayList<>();
        windows.getViews().get(windows.getViews().size() - 1).findViewsWithText(undo, "Undo", View.FIND_VIEWS_WITH_TEXT);
        undo.get(0).performClick();
        assertEquals(2, rows.getAdapter().getCount());
        // Six simulated seconds run past the undo time; the row brought back by undo stays in the
        // store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, new DatabaseFunctions(app).getAllnotification("Hindu").size());

        swipeFirstRow(rows);
        assertEquals(2, new DatabaseFunctions(app).getAllnotification("Hindu").size()); // gone at discard only
        // After the undo time the swiped row is deleted from the store; s1 is what is left, so the
        // first row shown was s2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, new DatabaseFunctions(app).getAllnotification("Hindu").size());
        assertEquals("s1", new DatabaseFunctions(app).getAllnotification("Hindu").get(0).getNotifyId());
    }

    @Test
    public void aPushWithoutFlagShowsNothing() throws Exception {
        // A message without a flag field posts no notification, even though it names an id and a
        // title.
        run(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "{\"notification_id\":72,\"title\":\"No flag\"}"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    /**
     * The device id is set on the built activity before setup, so the lifecycle steps that setup
     * runs already see it; idle() then lets posted work run.
     */
    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        withDevice(controller.get());
        controller.setup();
        idle();
        return controller.get();
    }

    /**
     * Creates and starts the service with start id 1, then waits until it stops itself, because
     * its work finishes off the main thread; idle() delivers what it posted last.
     */
    private <S extends Service> void run(Class<S> type, Intent intent) throws Exception {
        ServiceController<S> controller = Robolectric.buildService(type, intent);
        withDevice(controller.get());
        final S service = controller.create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        idle();
    }

    private void withDevice(Context context) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
    }

    /**
     * A fast drag across the first row at its vertical middle, from x 5 to the list's width less
     * 5, in 20 ms of event time; the first idle() lays the row out and the last lets the dismissal
     * run.
     */
    private static void swipeFirstRow(ListView rows) {
        idle();
        View row = rows.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, rows.getWidth() - 5, y, 0));
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Moves the paused main looper's clock on by 50 ms, running whatever falls due in that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // counted steps of real sleep: the sandbox's clocks are simulated; idle() moves them on
        for (int i = 0; !condition.call(); i++) {
            // The check fails once 500 passes have each slept 20 ms, about 10 s of real time.
            assertTrue("timed out", i < 500);
            TimeUnit.MILLISECONDS.sleep(20);
            idle();
        }
    }
}
