package com.selrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.stream.Collectors;

/** What the notification and darshan tests do on the screens: wait, read the cards, add an item. */
public final class Screens {

    private Screens() {
    }

    /**
     * Lets the main looper run until done holds (10 s at most). Its clock moves on 20 ms a pass:
     * with frames paused, a laid-out screen's pending traversal holds a sync barrier that keeps
     * posted work (Volley's answers, the handlers' messages) waiting until the next frame.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The screen's card list once its first page (10 items) has arrived. */
    public static RecyclerView loadedList(Activity screen) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        list.setItemAnimator(null); // with frames paused, a row animating out would stay among the children
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        return list;
    }

    /** Lays the list out at the given height and returns the items of the cards it shows. */
    public static List<Object> cards(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.card_view);
            if (card != null) {
                items.add(card.getTag());
            }
        }
        return items;
    }

    /**
     * On an add screen whose file types have arrived: types title and description, picks the
     * Image type and a w x h image from the gallery, runs the crop stand-in and submits. Returns
     * the intent the screen then starts.
     */
    public static Intent addWithImage(Activity add, String title, int w, int h) throws Exception {
        ((EditText) add.findViewById(R.id.et_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_description)).setText("About " + title);
        ((Spinner) add.findViewById(R.id.spinner_file_type)).setSelection(2);
        // The next frame's layout reports the selection (onItemSelected), as before a user's pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.btn_select_file).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        ShadowActivity screen = shadowOf(add);
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(w, h))));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        screen.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> add.isFinishing());
        return screen.getNextStartedActivity();
    }

    private static File image(int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked" + System.nanoTime() + ".png");
        OutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Makes the stand-in's notification, darshan and slide lists empty (true) or whole again. */
    public static void emptyLists(boolean empty) throws Exception {
        Class.forName("stubserver.BackEndServer", true, ClassLoader.getSystemClassLoader())
                .getField("emptyLists").set(null, empty);
    }

    /** Makes the stand-in's web.php fail (true) or answer again. */
    public static void failWeb(boolean fail) throws Exception {
        Class.forName("stubserver.BackEndServer", true, ClassLoader.getSystemClassLoader())
                .getField("failWeb").set(null, fail);
    }

    /** How many of Volley's dispatcher threads are alive. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /**
     * Scrolls a loaded list to its end and waits for the next page. After each pass, once other
     * threads have had time to run, the list must hold as many rows as its adapter last told it.
     */
    public static void nextPage(final RecyclerView list) throws Exception {
        final int[] told = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = list.getAdapter().getItemCount();
            }

            @Override
            public void onItemRangeInserted(int from, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int from, int count) {
                told[0] -= count;
            }
        });
        list.scrollBy(0, 10000);
        waitFor(() -> {
            Thread.sleep(100);
            assertEquals(told[0], list.getAdapter().getItemCount());
            return told[0] > 11;
        });
    }

    /**
     * Checks a list screen's paging: the first page holds 10 cards, the next page follows
     * them, a failed page after that leaves only the loaded rows, the screen's request threads
     * end with it, and an empty list shows the server's message.
     */
    public static <A extends Activity> void pagesAndEmptyList(Class<A> screenClass, String type, String idKey,
            Function<Object, Integer> id, String emptyMessage) throws Exception {
        long threads = volleyThreads();
        ActivityController<A> screen = Robolectric.buildActivity(screenClass).setup();
        final RecyclerView list = loadedList(screen.get());
        cards(list, 600);
        assertEquals(10, list.getAdapter().getItemCount());
        nextPage(list);
        List<Integer> served = servedIds(type, idKey);
        failWeb(true);
        try { // showing the list's end asks for the page after it, which fails
            assertEquals(served, cards(list, 20000).stream().map(id).collect(Collectors.toList()));
            waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            assertEquals(served.size(), list.getAdapter().getItemCount());
        } finally {
            failWeb(false);
        }
        screen.pause().stop().destroy();
        waitFor(() -> volleyThreads() <= threads);

        emptyLists(true);
        try {
            Robolectric.buildActivity(screenClass).setup();
            waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            assertEquals(emptyMessage, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            emptyLists(false);
        }
    }

    /** The stand-in's bytes at BASE_URL + path. */
    public static byte[] get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackEnd.start() + path).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** The ids of the stand-in's first two pages of web.php?type=type (empty search). */
    public static List<Integer> servedIds(String type, String idKey) throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        for (int page : new int[]{0, 10}) {
            JSONArray rows = new JSONObject(new String(get("web.php?type=" + type + "&search=&page=" + page), "UTF-8"))
                    .getJSONArray("details");
            for (int i = 0; i < rows.length(); i++) {
                ids.add(rows.getJSONObject(i).getInt(idKey));
            }
        }
        return ids;
    }
}
