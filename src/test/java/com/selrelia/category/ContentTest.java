/*
 * Exercises the category, item, audio and ebook screens, the downloads and the audio player
 * through Robolectric against the test server, which is started once for the class. Lists are read
 * by asking the adapter for each row's view, not from laid-out children, after waiting until the
 * adapter holds the expected count. Taps start activities or services, which the shadows record.
 * Downloads run SimpleDownload until it stops itself and then read its single notification; saved
 * files sit under .mp in external storage. The DeviceMediaPlayer shadow, registered by @Config,
 * makes an early start() leave the player as Android documents.
 */
package com.selrelia.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selrelia.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelia.BackEnd;
import com.selrelia.R;
import com.selrelia.category.audio.AudioActivityAdapter;
import com.selrelia.category.audio.AudioData;
import com.selrelia.category.audio.AudioListActivity;
import com.selrelia.category.audio.AudioTabActivity;
import com.selrelia.category.audio.AudioViewPlayerActivity;
import com.selrelia.category.eBook.EbookTabActivity;
import com.selrelia.category.htmlData.HtmlDetailActivity;
import com.selrelia.category.htmlData.HtmlListActivity;
import com.selrelia.category.htmlData.HtmlMainListActivity;
import com.selrelia.downloadaudio.SimpleDownload;
import com.selrelia.localDatabase.DatabaseFunctions;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


/** Category lists, their items and downloads, the audio and ebook tabs, the player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContentTest.DeviceMediaPlayer.class)
public class ContentTest {

    /**
     * Android documents that start() on a player just constructed is ignored, its state unchanged;
     * ShadowMediaPlayer's default instead moves it to STARTED without media and then fails.
     */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        /**
         * Forwards start() only when the player has left IDLE; in IDLE the call changes nothing,
         * so the player can still be given a source and prepared later.
         */
        @Implementation
        protected void start() {
            if (getState() != State.IDLE) {
                super.start();
            }
        }
    }

    /**
     * Starts the test server before any screen loads the app's web-service constants.
     */
    @BeforeClass
    public static void backEnd() {
        BackEnd.start();
    }

    /**
     * Frames are paused so that idling the main looper moves the clock only by the amount asked.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** The names the list shows once it holds count rows (R.id.tv_bhagwan or R.id.titlevideo). */
    private static List<String> rows(final ListView list, final int count, int textId) throws Exception {
        // Waits for exactly count rows; a list that settles at another size fails once
        // Screens.waitFor times out after 10 s.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    private static View row(ListView list, int i) {
        // getView with a null convertView inflates a fresh row on each call, bound by the adapter,
        // so its texts and click listeners can be used without a layout pass.
        return list.getAdapter().getView(i, null, list);
    }

    private static Intent tapRow(ListView list, int i) {
        // The position also serves as the row id; the started activity is read from the
        // application shadow.
        list.performItemClick(row(list, i), i, i);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static HtmlMainListActivity categories(String type) {
        // The category screen takes its type under the extra activitytype.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlMainListActivity.class);
        return Robolectric.buildActivity(HtmlMainListActivity.class, intent.putExtra("activitytype", type)).setup().get();
    }

    private static HtmlListActivity items(String id, String type) {
        // The item list takes its category id under id and its type under activityType; tital and
        // typeId get fixed values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlListActivity.class)
                .putExtra("tital", "t").putExtra("id", id).putExtra("typeId", "x").putExtra("activityType", type);
        return Robolectric.buildActivity(HtmlListActivity.class, intent).setup().get();
    }

    private static Intent openFirstItem(HtmlListActivity activity, String name) throws Exception {
        // Checks the first of two rows by name, then taps that row's text area to open the item.
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(name, rows(list, 2, R.id.titlevideo).get(0));
        row(list, 0).findViewById(R.id.textLayout).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Fragment tab(AppCompatActivity activity, int position) {
        // 100 ms of idling lets the tab pager attach its fragments; position indexes the fragment
        // manager's list, where these tests use 0 for the category tab and 1 for the downloaded
        // tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().getFragments().get(position);
    }

    private static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.list);
    }

    /** Runs SimpleDownload with the intent until it stops itself; returns the text of its last notification. */
    private static String download(Intent intent) throws Exception {
        // Uses start id 1; the wait covers the download running off the main thread. The service
        // must leave exactly one notification, and its text gives the outcome.
        SimpleDownload service = Robolectric.buildService(SimpleDownload.class, intent).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    private static File file(String path) {
        // Paths are relative to the sandbox's external storage directory.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static File saved(String path) throws Exception {
        // The assertion fails if the file already exists, so a test creates each path only once.
        File f = file(path);
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        return f;
    }

    @Test
    public void categoryListsWithIconSearchRefreshAndOffline() throws Exception {
        // Each type is paired with the name its first category row must show; only kahaniAndKatha
        // gets the kahani icon, the other types the puja icon.
        String[][] types = {{"video", "Aarti Videos"}, {"business", "Shops"}, {"Health", "Yoga"}, {"PujaPath", "Daily Puja"},
                {"members", "Committee"}, {"panchang", "Panchang"}, {"kahaniAndKatha", "Kahani"}};
        HtmlMainListActivity activity = null;
        for (String[] type : types) {
            activity = categories(type[0]);
            ListView list = (ListView) activity.findViewById(R.id.list);
            assertEquals(type[1], rows(list, 2, R.id.tv_bhagwan).get(0));
            ImageView icon = (ImageView) row(list, 0).findViewById(R.id.img_ques);
            assertEquals(type[0].equals("kahaniAndKatha") ? R.drawable.kahani_and_katha_icon : R.drawable.puja_sangrah_icon,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // After the loop the screen under test is the last one built, the kahaniAndKatha list.
        ListView list = (ListView) activity.findViewById(R.id.list);
        EditText search = (EditText) activity.findViewById(R.id.editTextpoojalist);
        // The search ignores case: kATHA keeps only Katha of the two rows, and clearing it brings
        // both back.
        search.setText("kATHA");
        assertEquals("[Katha]", rows(list, 1, R.id.tv_bhagwan).toString());
        search.setText("");
        rows(list, 2, R.id.tv_bhagwan);
        ListAdapter shown = list.getAdapter();
        activity.findViewById(R.id.refreshButton).performClick();
        // The refresh is detected as a new adapter, because the row count stays at 2 and would not
        // show the reload.
        waitFor(() -> list.getAdapter() != shown && list.getAdapter().getCount() == 2);

        // With no active network, the next category screen shows the connection dialog instead of
        // loading.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        categories("video");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your internet connection", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void itemsOpenByTypeAndDownload() throws Exception {
        HtmlMainListActivity main = categories("video");
        ListView categories = (ListView) main.findViewById(R.id.list);
        rows(categories, 2, R.id.tv_bhagwan);
        // Tapping the first video category passes its id, 101, to the item list.
        Intent next = tapRow(categories, 0);
        assertEquals("101", next.getStringExtra("id"));
        // A video item opens the detail screen with the file's URL; a PujaPath item opens its HTML
        // page the same way, and a jeevanParichay item opens the PDF's URL with ACTION_VIEW.
        Intent open = openFirstItem(Robolectric.buildActivity(HtmlListActivity.class, next).setup().get(), "Morning Aarti Video");
        assertEquals(HtmlDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").endsWith("/Videos/morning-aarti.mp4"));
        open = openFirstItem(items("501", "PujaPath"), "Morning Puja Vidhi");
        assertEquals(HtmlDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").endsWith("/Files/puja-morning.html"));
        open = openFirstItem(items("201", "jeevanParichay"), "Life of the Saint");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/Files/jeevan-parichay.pdf"));
        // A saved download path outlives the list's refresh: the item then opens the saved file.
        String path = file(".mp/eBook/Life of the Saint.pdf").getAbsolutePath();
        // The path is stored for item id 1201, so the rebuilt list opens that local file instead
        // of the URL.
        new DatabaseFunctions(RuntimeEnvironment.getApplication()).updateDownloadedFilePath("1201", path);
        assertEquals(path, openFirstItem(items("201", "jeevanParichay"), "Life of the Saint").getData().getPath());
        HtmlListActivity audio = items("401", "audio");
        open = openFirstItem(audio, "Morning Bhajan");
        assertEquals(AudioViewPlayerActivity.class.getName(), open.getComponent().getClassName());
        // The space in the file name reaches the player percent-encoded.
        assertTrue(open.getStringExtra("videoid").endsWith("/Files/morning%20bhajan.mp3"));

        // The download icon starts SimpleDownload for the row; the file is saved under .mp/audio,
        // named after the item's title, at the 288 bytes the server sends.
        row((ListView) audio.findViewById(R.id.list), 0).findViewById(R.id.downloadImage).performClick();
        Intent service = shadowOf(audio).getNextStartedService();
        assertEquals(SimpleDownload.class.getName(), service.getComponent().getClassName());
        assertEquals("Download Complete", download(service));
        assertEquals(288, file(".mp/audio/Morning Bhajan.mp3").length());
    }

    @Test
    public void audioTabs() throws Exception {
        // Two files go into the audio folder, but the downloaded tab lists only the mp3.
        saved(".mp/audio/Deep Aarti.mp3");
        saved(".mp/audio/notes.txt");
        AudioTabActivity activity = Robolectric.buildActivity(AudioTabActivity.class).setup().get();
        ListView categories = list(tab(activity, 0));
        assertEquals("[Bhajan, Aarti]", rows(categories, 2, R.id.tv_bhagwan).toString());
        // Tapping the second category, Aarti, opens the item list for id 402 with type audio.
        Intent open = tapRow(categories, 1);
        assertEquals(HtmlListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("402", open.getStringExtra("id"));
        assertEquals("audio", open.getStringExtra("activityType"));

        ListView downloaded = list(tab(activity, 1));
        assertEquals("[Deep Aarti.mp3]", rows(downloaded, 1, R.id.titlevideo).toString());
        // A downloaded file is played from its absolute path, and its title drops the extension.
        open = tapRow(downloaded, 0);
        assertEquals(AudioViewPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Deep Aarti", open.getStringExtra("title"));
        assertEquals(file(".mp/audio/Deep Aarti.mp3").getAbsolutePath(), open.getStringExtra("videoid"));

        // The audio list screen hands a tapped file to the player under the key the player reads.
        AudioListActivity audioList = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        ListView files = (ListView) audioList.findViewById(R.id.list);
        // An adapter with one known row is set directly, so the path the tapped row must hand on
        // is known.
        files.setAdapter(new AudioActivityAdapter(audioList, Arrays.asList(new AudioData("Deep Aarti", "/a/Deep Aarti.mp3"))));
        assertEquals("/a/Deep Aarti.mp3", tapRow(files, 0).getStringExtra("videoid"));
    }

    @Test
    public void audioPlayer() throws Exception {
        String url = BackEnd.start() + "Files/deep-aarti.mp3";
        // The server URL is given a 3000 ms duration and no preparation delay, and the create
        // listener captures the player the screen builds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioViewPlayerActivity.class)
                .putExtra("title", "Deep Aarti").putExtra("videoid", url);
        ActivityController<AudioViewPlayerActivity> screen = Robolectric.buildActivity(AudioViewPlayerActivity.class, intent).setup();
        AudioViewPlayerActivity activity = screen.get();
        // The first player created belongs to the screen; the lambdas below need it as a final
        // variable.
        final MediaPlayer player = players.get(0);
        final ImageButton button = (ImageButton) activity.findViewById(R.id.ButtonTestPlayPause);

        button.performClick();
        // Playback starts once the player is prepared; after that the button is visible again and
        // shows pause.
        waitFor(() -> player.isPlaying() && button.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.pause_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(player.isPlaying());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.SeekBarTestPlay);
        // Taking progress as a share of 100, 40 maps to 1200 ms of the 3000; the touch makes the
        // screen seek, and the 20 ms idle that follows lets playback move just past that, hence
        // the range 1200 to 1299.
        seekBar.setProgress(40);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(player.getCurrentPosition() >= 1200 && player.getCurrentPosition() < 1300);
        // A buffering report of 70 percent appears as the bar's secondary progress.
        activity.onBufferingUpdate(player, 70);
        assertEquals(70, seekBar.getSecondaryProgress());

        // Two more seconds take playback from about 1200 ms past the 3000 ms end, so it completes
        // and the button goes back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Destroying the screen releases the player and leaves it in END.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // A source that cannot be opened: the button comes back showing play, and the failure is told.
        String missing = BackEnd.start() + "Files/missing.mp3";
        // setDataSource for this URL throws the IOException, so the play tap fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("404"));
        activity = Robolectric.buildActivity(AudioViewPlayerActivity.class, intent.putExtra("videoid", missing)).setup().get();
        final ImageButton failed = (ImageButton) activity.findViewById(R.id.ButtonTestPlayPause);
        failed.performClick();
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.play_icon, shadowOf(failed.getDrawable()).getCreatedFromResId());
        assertEquals("Something Wrong, Please try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ebookTabs() throws Exception {
        EbookTabActivity activity = Robolectric.buildActivity(EbookTabActivity.class).setup().get();
        ListView categories = list(tab(activity, 0));
        // The first tab lists the two ebook categories, with Jeevan Parichay first.
        assertEquals("[Jeevan Parichay, Stotra Sangrah]", rows(categories, 2, R.id.tv_bhagwan).toString());
        Intent next = tapRow(categories, 0);
        assertEquals("jeevanParichay", next.getStringExtra("activityType"));
        HtmlListActivity items = Robolectric.buildActivity(HtmlListActivity.class, next).setup().get();
        ListView list = (ListView) items.findViewById(R.id.list);
        assertEquals("Life of the Saint", rows(list, 2, R.id.titlevideo).get(0));
        row(list, 0).findViewById(R.id.downloadImage).performClick();
        // Downloading the first item saves Life of the Saint.pdf under .mp/eBook.
        assertEquals("Download Complete", download(shadowOf(items).getNextStartedService()));

        // A new tab screen is built so that its downloaded tab lists the file saved just before.
        activity = Robolectric.buildActivity(EbookTabActivity.class).setup().get();
        ListView downloaded = list(tab(activity, 1));
        assertEquals("[Life of the Saint.pdf]", rows(downloaded, 1, R.id.titlevideo).toString());
        Intent open = tapRow(downloaded, 0);
        // The saved PDF opens with ACTION_VIEW, typed application/pdf, at its absolute path.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(file(".mp/eBook/Life of the Saint.pdf").getAbsolutePath(), open.getData().getPath());
    }

    @Test
    public void categoryLoadReplacesStoredSetAndFailedLoadsShowStoredRows() throws Exception {
        DatabaseFunctions db = new DatabaseFunctions(RuntimeEnvironment.getApplication());
        // Rows are stored under type ids 11 and 21 before any load.
        db.insertBhagwanData(new JSONArray("[{\"BhagwanId\":\"9\",\"BhagwanName\":\"Old video row\"}]"), "11");
        db.insertBhagwanData(new JSONArray("[{\"BhagwanId\":\"9\",\"BhagwanName\":\"Stored jain row\"}]"), "21");
        // The video screen shows the two served categories, not the stored Old video row, and the
        // set stored under 21 is left as it was.
        ListView list = (ListView) categories("video").findViewById(R.id.list);
        assertEquals("[Aarti Videos, Pravachan Videos]", rows(list, 2, R.id.tv_bhagwan).toString());
        assertEquals(1, db.getbhagwanData("21").size());

        // The stand-in has no category of TypeId 21: it answers StatusCode "3".
        list = (ListView) categories("jain").findViewById(R.id.list);
        // The load for jain fails, so the screen shows the row stored under 21.
        assertEquals("[Stored jain row]", rows(list, 1, R.id.tv_bhagwan).toString());

        // An unknown category gives an answer the item list cannot read.
        db.insertAartiTableData(new JSONArray("[{\"LibraryId\":\"9\",\"LibraryName\":\"Stored item\","
                + "\"LibraryNameHindi\":\"\",\"LibraryFile\":\"x.html\"}]"), "999999");
        // The item list shows the stored item for 999999 and reports the unreadable answer in a
        // toast.
        list = (ListView) items("999999", "PujaPath").findViewById(R.id.list);
        assertEquals("[Stored item]", rows(list, 1, R.id.titlevideo).toString());
        assertEquals("Something Wrong, Please try again!", ShadowToast.getTextOfLatestToast());

        // Offline the item list loads nothing, and its search box still takes text.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        HtmlListActivity offline = items("501", "PujaPath");
        // The positive button dismisses the offline dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) offline.findViewById(R.id.editTextpoojalist)).setText("m");
        // Typing in the search box with nothing loaded leaves the list empty, and nothing fails.
        assertEquals(0, ((ListView) offline.findViewById(R.id.list)).getCount());
    }

    @Test
    public void downloadFailuresAndStopAfterTheLastDownload() throws Exception {
        // A title holding ../../ would place the file outside .mp; the download is reported as
        // failed, and neither location gets a file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleDownload.class)
                .putExtra("title", "../../escaped").putExtra("Url", BackEnd.start() + "Files/deep-aarti.mp3");
        assertEquals("Download Fail", download(intent));
        assertFalse(file("escaped.mp3").exists());
        assertFalse(file(".mp/escaped.mp3").exists());

        // A sticky restart brings no intent: the service stops, having nothing to download.
        final SimpleDownload restarted = Robolectric.buildService(SimpleDownload.class).create().get();
        // onStartCommand is called directly with a null intent and start id 1.
        restarted.onStartCommand(null, 0, 1);
        waitFor(() -> shadowOf(restarted).isStoppedBySelf());

        // Two downloads side by side, one held by a server that never answers: the other's end
        // leaves the service running until the held one ends too.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The ServerSocket is bound but never accepts or answers, so a download from it stays
            // held.
            Intent held = new Intent(intent).putExtra("title", "Held").putExtra("Url", "http://127.0.0.1:" + silent.getLocalPort() + "/a.mp3");
            final SimpleDownload service = Robolectric.buildService(SimpleDownload.class, held).create().startCommand(0, 1).get();
            // The second download, start id 2, goes to the test server and completes while the
            // held one still runs.
            service.onStartCommand(new Intent(intent).putExtra("title", "Deep Aarti"), 0, 2);
            final NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            waitFor(() -> shadowOf(nm).getAllNotifications().stream()
                    .anyMatch(n -> "Download Complete".equals(n.extras.getString(Notification.EXTRA_TEXT))));
            assertFalse(shadowOf(service).isStoppedBySelf());
            // Closing the socket ends the held download; only then does the service stop itself.
            silent.close();
            waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
    }

    @Test
    public void deletedDownloadsLeaveListAndDisk() throws Exception {
        String[][] tabs = {{".mp/audio/Deep Aarti.mp3", ".mp/audio/Maha Aarti.mp3"},
                {".mp/eBook/Stotra One.pdf", ".mp/eBook/Updesh.pdf"}};
        // Pass 0 works on the audio tab and pass 1 on the ebook tab, each with one kept file and
        // one deleted file.
        for (int t = 0; t < 2; t++) {
            File kept = saved(tabs[t][0]);
            File deleted = saved(tabs[t][1]);
            AppCompatActivity activity = t == 0 ? Robolectric.buildActivity(AudioTabActivity.class).setup().get()
                    : Robolectric.buildActivity(EbookTabActivity.class).setup().get();
            Fragment fragment = tab(activity, 1);
            ListView list = list(fragment);
            EditText search = (EditText) fragment.getView().findViewById(R.id.editTextpoojalist);
            // The upper-case name still matches, so the downloaded list narrows to the file to
            // delete.
            search.setText(deleted.getName().toUpperCase());
            rows(list, 1, R.id.titlevideo);
            row(list, 0).findViewById(R.id.deleteImage).performClick();
            // Confirming the dialog deletes the file; the short idle lets the list update.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertFalse(deleted.exists());
            assertTrue(kept.exists());
            search.setText("");
            // With the search cleared, only the kept file is listed.
            assertEquals("[" + kept.getName() + "]", rows(list, 1, R.id.titlevideo).toString());
        }
    }
}
