package net.zalronix.videouploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import net.zalronix.videouploader.model.UploadItem;
import net.zalronix.videouploader.services.ImageLoader;

import org.junit.Test;
import roboguice.RoboGuice;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import standin.MediaStoreStandIn;

/**
 * The gallery screen with the device's videos in the media store stand-in.
 */
public class GalleryTest extends AppTest {
    private static GridView grid(GalleryActivity gallery) {
        return (GridView) gallery.findViewById(R.id.videos);
    }

    private static GalleryActivity startWithVideos(final int count) throws Exception {
        final GalleryActivity gallery = openGallery();
        waitFor(() -> grid(gallery).getAdapter() != null && grid(gallery).getAdapter().getCount() == count);
        return gallery;
    }

    @Test
    public void eulaShownOnFirstStartAndNotAgainOnceAccepted() {
        final GalleryActivity first = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        final AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(eula.isShowing());
        assertTrue(shadowOf(eula).getMessage().toString().startsWith("End-user license agreement"));

        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(first.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));
        Robolectric.buildActivity(GalleryActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eulaRefusedOrCancelledClosesTheScreen() {
        final GalleryActivity refused = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(refused.isFinishing());

        final GalleryActivity cancelled = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(cancelled.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));
    }

    private static void frame(File video) {
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 2500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void galleryShowsDeviceVideosNewestFirstWithThumbnails() throws Exception {
        video("older.mp4", 1000);
        frame(video("newer.mp4", 2000));

        final GalleryActivity gallery = startWithVideos(2);

        assertEquals("newer.mp4", ((UploadItem) grid(gallery).getAdapter().getItem(0)).getFileName());
        assertEquals("older.mp4", ((UploadItem) grid(gallery).getAdapter().getItem(1)).getFileName());
        grid(gallery).measure(480, 800);
        grid(gallery).layout(0, 0, 480, 800);
        final ImageView thumb = (ImageView) grid(gallery).getChildAt(0);
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void thumbnailsAreCachedInMemoryAndOnDiskUnderTheirDateAdded() throws Exception {
        final File clip = video("clip.mp4", 1000);
        frame(clip);
        final GalleryActivity gallery = startWithVideos(1);
        final Uri uri = ((UploadItem) grid(gallery).getAdapter().getItem(0)).getUri();
        final ImageLoader loader = RoboGuice.getInjector(gallery).getInstance(ImageLoader.class);
        final String name = Integer.toHexString(uri.toString().hashCode());
        final File cached = new File(gallery.getCacheDir(), "imagecache/" + name + "-1000.JPEG");

        final ImageView first = new ImageView(gallery);
        loader.display(uri, first, true, false);
        waitFor(() -> first.getDrawable() instanceof BitmapDrawable && cached.exists());

        ShadowMediaMetadataRetriever.reset();
        final ImageView fromMemory = new ImageView(gallery);
        loader.display(uri, fromMemory, true, false);
        assertTrue(fromMemory.getDrawable() instanceof BitmapDrawable);
        loader.clearCache();
        final ImageView fromDisk = new ImageView(gallery);
        loader.display(uri, fromDisk, true, false);
        assertTrue(fromDisk.getDrawable() instanceof BitmapDrawable);
        loader.display(null, fromDisk, true, false);
        assertNull(fromDisk.getDrawable());

        clip.setLastModified(2000 * 1000L);
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        frame(clip);
        loader.clearCache();
        loader.display(uri, new ImageView(gallery), true, false);
        waitFor(() -> new File(gallery.getCacheDir(), "imagecache/" + name + "-2000.JPEG").exists());
    }

    @Test
    public void emptyStoreGivesEmptyGridAndFailingStoreAnError() throws Exception {
        startWithVideos(0);

        MediaStoreStandIn.folder = new File(videos.getRoot(), "missing");
        Robolectric.buildActivity(GalleryActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_getting_videos),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingVideoOpensUploadScreenWithIt() throws Exception {
        video("clip.mp4", 1000);
        final GalleryActivity gallery = startWithVideos(1);
        final Uri uri = ((UploadItem) grid(gallery).getAdapter().getItem(0)).getUri();

        grid(gallery).performItemClick(null, 0, 0);

        final Intent upload = shadowOf(gallery).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(uri, upload.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("content://media/external/video/media/1", uri.toString());
    }

    @Test
    public void contextMenuPlaysAndSharesVideo() throws Exception {
        video("clip.mp4", 1000);
        final GalleryActivity gallery = startWithVideos(1);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertTrue(chooseFromContextMenu(gallery.getSupportFragmentManager().findFragmentById(R.id.galleryFragment), 2, 0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_cannot_play), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        chooseFromContextMenu(gallery.getSupportFragmentManager().findFragmentById(R.id.galleryFragment), 2, 0);
        final Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals("content://media/external/video/media/1", play.getData().toString());

        chooseFromContextMenu(gallery.getSupportFragmentManager().findFragmentById(R.id.galleryFragment), 3, 0);
        final Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://media/external/video/media/1", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void deleteAfterConfirmRemovesVideoAndReloads() throws Exception {
        final File clip = video("clip.mp4", 1000);
        final GalleryActivity gallery = startWithVideos(1);

        chooseFromContextMenu(gallery.getSupportFragmentManager().findFragmentById(R.id.galleryFragment), 4, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(clip.exists());

        chooseFromContextMenu(gallery.getSupportFragmentManager().findFragmentById(R.id.galleryFragment), 4, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid(gallery).getAdapter().getCount() == 0);
        assertFalse(clip.exists());
    }

    @Test
    public void recordButtonCapturesClipAndOpensIt() throws Exception {
        final File clip = video("clip.mp4", 1000);
        final GalleryActivity gallery = openGallery();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        gallery.findViewById(R.id.record).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_cannot_record), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        gallery.findViewById(R.id.record).performClick();
        final Intent capture = shadowOf(gallery).getNextStartedActivity();
        assertEquals("android.media.action.VIDEO_CAPTURE", capture.getAction());
        shadowOf(gallery).receiveResult(capture, android.app.Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        final Uri recorded = Uri.parse("content://media/external/video/media/1");
        shadowOf(gallery).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().setData(recorded));
        final Intent upload = shadowOf(gallery).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(recorded, upload.getParcelableExtra(Intent.EXTRA_STREAM));
        waitFor(() -> grid(gallery).getAdapter().getCount() == 1);
        assertTrue(clip.exists());
    }

    @Test
    public void fanPromptShownUntilLikedOrDismissed() throws Exception {
        openSession("bob-token");
        final GalleryActivity gallery = startWithVideos(0);
        final View prompt = gallery.findViewById(R.id.fanLayout);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertTrue(graph.requests.contains("GET me/likes/266268713432630"));

        gallery.findViewById(R.id.fanLike).performClick();
        final Intent like = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals(gallery.getString(R.string.pref_like_facebook_url), like.getDataString());

        gallery.findViewById(R.id.fanDismiss).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        final GalleryActivity again = startWithVideos(0);
        Thread.sleep(300);
        idle();
        assertEquals(View.GONE, again.findViewById(R.id.fanLayout).getVisibility());
    }

    @Test
    public void fanPromptNeverShownToUserWhoLikesThePage() throws Exception {
        openSession("ann-token");
        final GalleryActivity gallery = startWithVideos(0);
        waitFor(() -> graph.requests.contains("GET me/likes/266268713432630"));
        Thread.sleep(300);
        idle();
        assertEquals(View.GONE, gallery.findViewById(R.id.fanLayout).getVisibility());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", 0)
                .getBoolean("fan_check_dismissed", false));
    }
}
