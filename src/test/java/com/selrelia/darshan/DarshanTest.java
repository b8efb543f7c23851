/*
 * Robolectric tests for the darshan screens, run against a back end started once per class. Each
 * screen after the first is built from the intent its predecessor started, so extras travel as
 * they would in the app. One test runs list to detail, then to share and preview, and runs the add
 * screen back to a reloaded list. Another checks the add form's validation, and a third reuses a
 * shared paging and empty-list check.
 */
package com.selrelia.darshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrelia.BackEnd;
import com.selrelia.FileImageDecoderShadow;
import com.selrelia.PreviewActivity;
import com.selrelia.R;
import com.selrelia.Screens;
import com.selrelia.model.DarshanResult;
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

/** The darshan list, its detail screen and adding a darshan. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class DarshanTest {

    @BeforeClass
    public static void backEnd() {
        // Runs once for the class, before any test, so every screen built below has a server to
        // load from.
        BackEnd.start();
    }

    @Before
    public void pauseFrames() {
        // With frames paused, frame callbacks such as animations do not run on their own, so view
        // state changes only through what the test drives.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void tapOpensTheDetailAndAnAddedDarshanIsListedWithItsPhoto() throws Exception {
        DarshanActivity screen = Robolectric.buildActivity(DarshanActivity.class).setup().get();
        RecyclerView list = Screens.loadedList(screen);
        List<Object> cards = Screens.cards(list, 5000);
        // The index of the matching item among the loaded cards is used as the child position,
        // which assumes that card is laid out as a child. If no card has this title, get() throws
        // and the test fails.
        View card = list.getChildAt(cards.indexOf(cards.stream()
                .filter(d -> ((DarshanResult) d).getTitle().equals("Rajbhog darshan")).findFirst().get()));
        card.performClick();
        // The detail screen is built from the intent the list started on the tap, so it receives
        // whatever extras the list put there.
        DarshanDetailActivity detail = Robolectric.buildActivity(DarshanDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Midday offering darshan.", detail.tvDetail.getText().toString());
        assertEquals("2017-05-03 12:00:00", detail.tvDate.getText().toString());
        detail.tvDarshanShare.performClick();
        // The share tap starts a chooser, and the real share intent rides inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text holds the title, a blank line, then the description.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Rajbhog darshan\n\nMidday offering darshan."));
        detail.ivImage.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("darshan2.png", preview.getStringExtra("Image"));

        screen.view.performClick();
        final AddDarshan add = Robolectric.buildActivity(AddDarshan.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The add screen is ready once the file-type spinner has its six entries and sits on
        // position 0, which the second test shows counts as no type chosen.
        Screens.waitFor(() -> add.sFileType.getCount() == 6 && add.sFileType.getSelectedItemPosition() == 0);
        // A nanoTime suffix keeps the title unique, so the new darshan is not confused with one
        // left by an earlier run.
        String title = "Darshan " + System.nanoTime();
        Intent back = Screens.addWithImage(add, title, 20, 10);
        // The list is rebuilt from the intent the add screen returned, and its first card is
        // expected to be the one just added.
        DarshanResult added = (DarshanResult) Screens.cards(
                Screens.loadedList(Robolectric.buildActivity(DarshanActivity.class, back).setup().get()), 800).get(0);
        assertEquals(title, added.getTitle());
        assertEquals(WebServiceConstants.FILE_TYPE_IMAGE, added.getDarshan_type());
        // The stored photo name must resolve to a non-empty file under Images/ on the back end.
        assertTrue(Screens.get("Images/" + added.getPhoto()).length > 0);
    }

    @Test
    public void addRefusesBlankFieldsAndWrongFileTypes() throws Exception {
        final AddDarshan add = Robolectric.buildActivity(AddDarshan.class).setup().get();
        Screens.waitFor(() -> add.sFileType.getCount() == 6 && add.sFileType.getSelectedItemPosition() == 0);
        // Each submit is refused at the first failing check, so fields are filled one at a time to
        // reach the next message.
        add.bSubmit.performClick();
        assertEquals("This field is required", add.layTitle.getError().toString());
        add.eTitle.setText("Refused darshan");
        add.bSubmit.performClick();
        assertEquals("This field is required", add.layDescription.getError().toString());
        add.eDescription.setText("Some text");
        add.bSubmit.performClick();
        assertEquals("Please select file type", ShadowToast.getTextOfLatestToast());
        // Position 4 is a type the screen refuses, since only text and image darshans may be
        // submitted.
        add.sFileType.setSelection(4);
        add.bSubmit.performClick();
        assertEquals("You can submit only text or image type darshan.", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the form open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void pagesAskForTheLoadedCountAndAnEmptyListShowsTheMessage() throws Exception {
        // Passes the list request type, the id field, how to read an item's id, and the expected
        // empty-list message to the shared check.
        Screens.pagesAndEmptyList(DarshanActivity.class, "get_darshan_list", "darshan_id", item -> ((DarshanResult) item).getDarshan_id(), "No darshan found");
    }
}
