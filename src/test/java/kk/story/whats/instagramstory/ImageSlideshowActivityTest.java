/*
 * Drives ImageSlideshowActivity under Robolectric with storage reported as mounted. open starts it
 * with a url and a username; openLoaded first writes a 40 x 30 red PNG to the app's files and
 * waits until the activity's bitmap field is filled. The tests then check the progress bar, the
 * wait toast for buttons pressed too early, the saved JPEG's folder and name, the share and repost
 * chooser intents, the Up button, the ad views and pinch zoom on TouchImageView.
 */
package kk.story.whats.instagramstory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kk.story.whats.R;

@RunWith(RobolectricTestRunner.class)
public class ImageSlideshowActivityTest {

    @Before
    public void mountStorage() {
        // Each test starts with storage mounted; the unmounted test changes it only after the
        // image has loaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static ImageSlideshowActivity open(String url) {
        // The username comes back as the action bar title and as the saved file's name prefix.
        Intent intent = new Intent().putExtra("url", url).putExtra("username", "someone");
        return Robolectric.buildActivity(ImageSlideshowActivity.class, intent).setup().get();
    }

    private static ImageSlideshowActivity openLoaded() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "source.png");
        // The 40-pixel width is what imageArrivesAndProgressBarHides checks to prove this exact
        // image was decoded.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageSlideshowActivity activity = open(source.getAbsolutePath());
        // The load finishes asynchronously, so this polls up to 200 times, 20 ms apart (about 4
        // seconds), idling the main looper each time so posted results run; it returns even if
        // bitmap is still null.
        for (int i = 0; i < 200 && activity.bitmap == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void assertJpeg(File file) throws Exception {
        // Only the first two bytes are read: a JPEG stream always begins with the start-of-image
        // marker FF D8, so a PNG copied unchanged fails here.
        byte[] start = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(start);
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, start);
    }

    /** Clicks the button and returns the intent that the chooser it starts offers. */
    private static Intent chooserAfterClick(int buttonId) throws Exception {
        ImageSlideshowActivity activity = openLoaded();
        activity.findViewById(buttonId).performClick();
        // Takes the intent of the next started activity, or null if nothing was started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Shared images must sit in a .data folder of the external cache, not in the saved folder.
        assertEquals(new File(activity.getExternalCacheDir(), ".data"), shared.getParentFile());
        assertJpeg(shared);
        return send;
    }

    private static void touch(View view, int action, float firstX, float secondX) {
        // ACTION_DOWN carries one pointer and every later event two, so callers send the
        // pointer-down before any two-finger move.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? firstX : secondX;
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, meta and button state 0, precision 1, and device, edge
        // flags, source and flags 0; y stays at 200, so only the horizontal spread changes.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void imageArrivesAndProgressBarHides() throws Exception {
        ImageSlideshowActivity activity = openLoaded();
        assertEquals(40, activity.bitmap.getWidth());
        // GONE shows the progress bar was hidden once the image arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_image).getVisibility());
        assertEquals("someone", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void everyButtonAsksToWaitBeforeTheImageArrives() {
        // A relative name that does not exist keeps bitmap null, holding the activity in its
        // loading state.
        ImageSlideshowActivity activity = open("missing.png");
        String wait = activity.getString(R.string.wait_loading);
        for (int id : new int[]{R.id.txt_download, R.id.txt_share, R.id.txt_repost}) {
            // Reset per button so each assertion sees only the toast from that click.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals(wait, ShadowToast.getTextOfLatestToast());
        }
        // No button started a chooser or any other activity while loading.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWritesAJpegNamedAfterTheUserUnderStorySaver() throws Exception {
        openLoaded().findViewById(R.id.txt_download).performClick();
        // With storage mounted the save goes to a StorySaver folder at the storage root.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "StorySaver").listFiles();
        assertEquals(1, saved.length);
        // The pattern needs the username, an underscore, exactly fourteen digits and .jpg, e.g.
        // someone_12345678901234.jpg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("someone_\\d{14}\\.jpg"));
        assertJpeg(saved[0]);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithStorageUnmountedWritesUnderTheAppFiles() throws Exception {
        ImageSlideshowActivity activity = openLoaded();
        // Unmounting after the load affects only the save, which then goes to a StorySaver folder
        // inside the app's files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.findViewById(R.id.txt_download).performClick();
        File[] saved = new File(activity.getFilesDir(), "StorySaver").listFiles();
        assertEquals(1, saved.length);
        assertJpeg(saved[0]);
    }

    @Test
    public void shareOffersTheJpegToAnyApp() throws Exception {
        Intent send = chooserAfterClick(R.id.txt_share);
        // The MIME type is image/jpg exactly as written, not image/jpeg.
        assertEquals("image/jpg", send.getType());
        // No package means the chooser may list any app that accepts the share.
        assertNull(send.getPackage());
    }

    @Test
    public void repostOffersTheJpegToInstagramOnly() throws Exception {
        // Repost pins the send intent to that package, so only that app can take it.
        assertEquals("com.instagram.android", chooserAfterClick(R.id.txt_repost).getPackage());
    }

    @Test
    public void upLeavesTheViewer() {
        ImageSlideshowActivity activity = open("missing.png");
        // android.R.id.home is the Up arrow, which must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adMobBannerGoesIntoItsPlaceAndStartAppBannerHides() {
        ImageSlideshowActivity activity = open("missing.png");
        RelativeLayout adView = (RelativeLayout) activity.findViewById(R.id.adView);
        // With the ad switch at its default true, the AdMob AdView is the first child of the ad
        // container and the other banner view is gone.
        assertTrue(adView.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.startAppBanner2).getVisibility());
    }

    @Test
    public void pinchZoomsTheImage() throws Exception {
        TouchImageView image = (TouchImageView) openLoaded().findViewById(R.id.full_image);
        float[] before = new float[9];
        // The image starts fitted, so before holds the fitted scale.
        image.getImageMatrix().getValues(before);
        touch(image, MotionEvent.ACTION_DOWN, 60, 0);
        // Pointer index 1 goes into the action's index bits, marking the second finger as the one
        // that went down.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260);
        // The fingers start 200 apart and move to 300 and then 400 apart; the step from 300 to 400
        // alone is a factor of about 1.33, above the 1.2 bound.
        touch(image, MotionEvent.ACTION_MOVE, 10, 310);
        touch(image, MotionEvent.ACTION_MOVE, -40, 360);
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        // Only the horizontal scale entry is compared, since the pinch moves along x alone.
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 1.2f);
    }
}
