/*
 * Checks the notification list, its detail screen and AddNotification against BackEnd, with
 * FileImageDecoderShadow standing in for image decoding and frames paused. Lists are read through
 * Screens helpers that wait for the loaded list and return its items in order. Titles made with
 * System.nanoTime keep each run's added notification apart from data earlier runs left on the
 * shared back end.
 */
package com.selrelia.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrelia.BackEnd;
import com.selrelia.FileImageDecoderShadow;
import com.selrelia.PreviewActivity;
import com.selrelia.R;
import com.selrelia.Screens;
import com.selrelia.model.NotificationResult;
import com.selrelia.webserver.WebServiceConstants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The notification list, its detail screen and adding a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class NotificationTest {

    @BeforeClass
    public static void backEnd() {
        // Runs once for the whole class, before any screen asks it for data.
        BackEnd.start();
    }

    @Before
    public void pauseFrames() {
        // Frames run only when a test idles the looper or a Screens helper does.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void listThenTapOpensTheDetail() throws Exception {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = Screens.loadedList(screen);
        List<Object> cards = Screens.cards(list, 5000);
        // The item's index in the card list is used as its child index, which holds only while
        // children are laid out in item order from the first.
        View card = list.getChildAt(cards.indexOf(cards.stream()
                .filter(n -> ((NotificationResult) n).getTitle().equals("Festival lights")).findFirst().get()));
        card.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, open).setup().get();
        // These values are the ones BackEnd serves for this notification.
        assertEquals("Festival lights", detail.tvTitle.getText().toString());
        assertEquals("The temple will be lit for the festival week.", detail.tvDetail.getText().toString());
        assertEquals("2017-05-09 20:00:00", detail.tvDate.getText().toString());
        assertEquals(View.VISIBLE, detail.ivImage.getVisibility());

        detail.tvNotificationShare.performClick();
        // The started intent wraps the send intent in its EXTRA_INTENT extra, as a chooser does;
        // the text joins title and detail with a blank line.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Festival lights\n\nThe temple will be lit"));
        detail.ivImage.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the image's file name, not its full path.
        assertEquals("notification1.png", preview.getStringExtra("Image"));
    }

    @Test
    public void addWithAnImageFromTheGalleryListsItWithItsPhoto() throws Exception {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Screens.loadedList(screen);
        // Clicking this view opens AddNotification; its intent is used so the add screen starts as
        // the list would start it.
        screen.view.performClick();
        final AddNotification add = Robolectric.buildActivity(AddNotification.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Waits until the file-type spinner holds its 6 entries with the first selected, so the
        // form is ready before it is filled.
        Screens.waitFor(() -> add.sFileType.getCount() == 6 && add.sFileType.getSelectedItemPosition() == 0);
        String title = "Notice " + System.nanoTime();
        // A 40 by 30 picture is picked from the gallery; the intent returned is what the add
        // screen sends back to the list.
        Intent back = Screens.addWithImage(add, title, 40, 30);

        RecyclerView list = Screens.loadedList(Robolectric.buildActivity(NotificationActivity.class, back).setup().get());
        // The newest notification is expected as the first card.
        NotificationResult added = (NotificationResult) Screens.cards(list, 800).get(0);
        assertEquals(title, added.getTitle());
        assertEquals(WebServiceConstants.FILE_TYPE_IMAGE, added.getNotification_type());
        assertTrue(added.getPhoto().startsWith("notification_photo"));
        byte[] photo = Screens.get("Images/" + added.getPhoto());
        Bitmap uploaded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // Decoding the served file shows the upload kept the picked size, 40 wide and 30 high.
        assertEquals(40, uploaded.getWidth());
        assertEquals(30, uploaded.getHeight());
    }

    @Test
    public void addRefusesBlankFieldsAndWrongFileTypes() throws Exception {
        final AddNotification add = Robolectric.buildActivity(AddNotification.class).setup().get();
        Screens.waitFor(() -> add.sFileType.getCount() == 6 && add.sFileType.getSelectedItemPosition() == 0);
        String title = "Refused " + System.nanoTime();
        // Each submit reports only the first problem, so fields are filled one at a time: title,
        // then description, then file type.
        add.bSubmit.performClick();
        assertEquals("This field is required", add.layTitle.getError().toString());
        add.eTitle.setText(title);
        add.bSubmit.performClick();
        assertEquals("This field is required", add.layDescription.getError().toString());
        add.eDescription.setText("Some text");
        add.bSubmit.performClick();
        assertEquals("Please select file type", ShadowToast.getTextOfLatestToast());
        // Position 0 counts as no file type; position 3 is a type the form refuses since only text
        // or image are allowed.
        add.sFileType.setSelection(3);
        add.bSubmit.performClick();
        assertEquals("You can send only text or image type notification.", ShadowToast.getTextOfLatestToast());
        // Gives any background submission time to finish and post back before checking nothing was
        // saved.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        // Spaces in the title go as '+' in the search query, and no matching notification may
        // exist on the back end.
        assertFalse(new String(Screens.get("web.php?type=get_notification_list&page=0&search=" + title.replace(' ', '+')), "UTF-8").contains(title));
    }

    @Test
    public void pagesAskForTheLoadedCountAndAnEmptyListShowsTheMessage() throws Exception {
        Screens.pagesAndEmptyList(NotificationActivity.class, "get_notification_list", "notification_id", item -> ((NotificationResult) item).getNotification_id(), "No notification found");
    }
}
