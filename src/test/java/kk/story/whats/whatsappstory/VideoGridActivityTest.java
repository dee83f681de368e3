/*
 * Fills the StorySaver/Images folder on external storage with empty files, opens VideoGridActivity
 * and drives its grid, menu and Back key. The helpers idle the main looper before each grid lookup
 * so pending adapter work has run, and choose rebuilds the options menu as the system would, to
 * pick an item by title. Tests cover listing and playing, the alerts for a missing or empty
 * folder, selecting by long press and tap, select all, confirmed delete, leaving selection mode,
 * the full-screen ad count and VideoPlayer.
 */
package kk.story.whats.whatsappstory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import droidninja.filepicker.views.SmoothCheckBox;
import kk.story.whats.R;
import kk.story.whats.whatsappstory.activity.VideoGridActivity;
import kk.story.whats.whatsappstory.activity.VideoPlayer;
import kk.story.whats.whatsappstory.adapter.VideoGridRecycerAdapter;

@RunWith(RobolectricTestRunner.class)
public class VideoGridActivityTest {

    private static File folder() {
        // The grid lists the files of this folder, as the tests show.
        return new File(Environment.getExternalStorageDirectory(), "StorySaver/Images");
    }

    private static VideoGridActivity openWith(String... names) throws Exception {
        folder().mkdirs();
        for (String name : names) {
            // Empty files are enough, since only names and paths are checked, never content.
            new File(folder(), name).createNewFile();
        }
        return Robolectric.setupActivity(VideoGridActivity.class);
    }

    private static RecyclerView grid(VideoGridActivity activity) {
        // Idling first lets posted layout and adapter updates finish so the view holders exist.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.recycler_videos);
    }

    private static View image(VideoGridActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so callers
        // use only positions on screen.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img);
    }

    private static SmoothCheckBox checkBox(VideoGridActivity activity, int position) {
        return (SmoothCheckBox) grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chkbox);
    }

    private static boolean[] checked(VideoGridActivity activity) {
        boolean[] checked = new boolean[grid(activity).getAdapter().getItemCount()];
        for (int i = 0; i < checked.length; i++) {
            // Every box must be visible, which holds only in selection mode.
            assertEquals(View.VISIBLE, checkBox(activity, i).getVisibility());
            checked[i] = checkBox(activity, i).isChecked();
        }
        return checked;
    }

    /** Picks the item with that title from the menu that the screen offers now; false if none. */
    private static boolean choose(VideoGridActivity activity, String title) {
        // A fresh menu on each call mirrors supportInvalidateOptionsMenu, so the result follows
        // isSelectionMode at that moment.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle())) {
                return activity.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // False also when no such item is offered, which tests use to prove the menu is empty.
        return false;
    }

    private static void answerDelete(VideoGridActivity activity, int button) {
        assertTrue(choose(activity, "Delete"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the count of checked videos, which is always one here.
        assertEquals("Are you sure to delete 1 Videos ?", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        // Idling lets the deletion and the grid refresh finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridListsTheMp4FilesInReverseNameOrderAndATapPlaysOne() throws Exception {
        // notes.txt is left out and the rest come in reverse name order, c, b, a, so position 0
        // plays c.mp4.
        VideoGridActivity activity = openWith("a.mp4", "c.mp4", "notes.txt", "b.mp4");
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        String[] names = {"c.mp4", "b.mp4", "a.mp4"};
        for (int position = 0; position < names.length; position++) {
            image(activity, position).performClick();
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
            assertEquals(new File(folder(), names[position]).getAbsolutePath(), play.getStringExtra("Vplay"));
        }
    }

    @Test
    public void missingOrEmptyFolderShowsAnAlert() throws Exception {
        Robolectric.setupActivity(VideoGridActivity.class);
        // With no folder at all the screen shows Error!; once openWith has made an empty folder, a
        // second launch shows No videos found !.
        assertEquals("Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        openWith();
        assertEquals("No videos found !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void longPressShowsTheCheckBoxesWithThatVideoChecked() throws Exception {
        VideoGridActivity activity = openWith("a.mp4", "b.mp4");
        // Boxes start hidden and the menu offers no Select all.
        assertEquals(View.GONE, checkBox(activity, 0).getVisibility());
        assertFalse(choose(activity, "Select all"));
        // Position 1 is a.mp4 in reverse order; the long press both starts selection and checks
        // that item.
        image(activity, 1).performLongClick();
        assertArrayEquals(new boolean[]{false, true}, checked(activity));
    }

    @Test
    public void tapInSelectionModeTogglesTheCheckBox() throws Exception {
        VideoGridActivity activity = openWith("a.mp4", "b.mp4");
        image(activity, 1).performLongClick();
        // In selection mode a tap toggles the box instead of starting the player, so no intent is
        // started.
        image(activity, 0).performClick();
        assertArrayEquals(new boolean[]{true, true}, checked(activity));
        image(activity, 0).performClick();
        assertArrayEquals(new boolean[]{false, true}, checked(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scrollingInSelectionModeKeepsTheCheckedVideo() throws Exception {
        // Thirty files make ten rows of three, so scrolling takes the first rows off screen and
        // their holders can be reused.
        String[] names = new String[30];
        for (int i = 0; i < names.length; i++) {
            names[i] = i + ".mp4";
        }
        VideoGridActivity activity = openWith(names);
        image(activity, 0).performLongClick();
        for (int row = 0; row < 10; row++) {
            grid(activity).scrollBy(0, 180);
        }
        grid(activity).scrollToPosition(0);
        // After scrolling back, position 0 is still checked and position 1 is not, so the checked
        // state outlives holder reuse.
        assertTrue(checkBox(activity, 0).isChecked());
        assertFalse(checkBox(activity, 1).isChecked());
    }

    @Test
    public void selectAllChecksAllThenNone() throws Exception {
        VideoGridActivity activity = openWith("a.mp4", "b.mp4", "c.mp4");
        image(activity, 0).performLongClick();
        // Select all toggles: the first call checks every item and the second unchecks every item.
        assertTrue(choose(activity, "Select all"));
        assertArrayEquals(new boolean[]{true, true, true}, checked(activity));
        assertTrue(choose(activity, "Select all"));
        assertArrayEquals(new boolean[]{false, false, false}, checked(activity));
    }

    @Test
    public void deleteRemovesTheCheckedVideoOnlyWhenConfirmed() throws Exception {
        VideoGridActivity activity = openWith("a.mp4", "b.mp4", "c.mp4");
        image(activity, 0).performLongClick();
        // Cancelling leaves the files and the count unchanged; the checked item at position 0 is
        // c.mp4.
        answerDelete(activity, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(folder(), "c.mp4").exists());
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        answerDelete(activity, AlertDialog.BUTTON_POSITIVE);
        // Confirming deletes only c.mp4 and shrinks the grid to two.
        assertFalse(new File(folder(), "c.mp4").exists());
        assertTrue(new File(folder(), "b.mp4").exists());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        // Each box's tag is its file's path; after the delete, position 0 holds b.mp4.
        assertEquals(new File(folder(), "b.mp4").getAbsolutePath(), checkBox(activity, 0).getTag());
    }

    @Test
    public void backLeavesSelectionModeThenTheScreen() throws Exception {
        VideoGridActivity activity = openWith("a.mp4", "b.mp4");
        image(activity, 0).performLongClick();
        // The first Back ends selection: boxes hide and clear, the menu empties, and the screen
        // stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, checkBox(activity, 0).getVisibility());
        assertFalse(checkBox(activity, 0).isChecked());
        assertFalse(choose(activity, "Delete"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second Back falls through to the default and finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenAdIsDueOnEverySixteenthTap() {
        // Built from a context alone, with no file list, to test the ad counter by itself.
        VideoGridRecycerAdapter adapter = new VideoGridRecycerAdapter(RuntimeEnvironment.getApplication());
        for (int round = 0; round < 2; round++) {
            for (int tap = 1; tap <= 16; tap++) {
                // Two rounds of sixteen taps show the counter restarts, so only taps 16 and 32
                // return true.
                assertEquals(tap == 16, adapter.showFullScreenAd(RuntimeEnvironment.getApplication()));
            }
        }
    }

    @Test
    public void playerPlaysThePathItIsGiven() {
        Intent intent = new Intent().putExtra("Vplay", "/sdcard/StorySaver/Images/a.mp4");
        VideoView video = (VideoView) Robolectric.buildActivity(VideoPlayer.class, intent).setup().get().findViewById(R.id.video_view);
        // The path arrives unchanged, and setup has already started playback.
        assertEquals("/sdcard/StorySaver/Images/a.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }
}
