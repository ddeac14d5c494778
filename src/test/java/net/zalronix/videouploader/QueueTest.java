/*
 * Fills the upload queue through the repository, opens the gallery, and checks the queue list, its
 * buttons, the progress row, and the content provider and database helper underneath. queue writes
 * a fixed video row that differs only by title. openGallery(int) waits until the list adapter
 * holds the expected count because the queue loads asynchronously. startedServices drains the
 * started services in order, so each check reads only the intents its own actions produced. The
 * provider test works directly on the ContentResolver with QUEUE_URI, item URIs and
 * IN_PROGRESS_URI, and the upgrade test builds a version-1 table by hand for UploadQueueOpenHelper
 * to migrate.
 */
package net.zalronix.videouploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.zalronix.videouploader.model.AudienceSelection;
import net.zalronix.videouploader.model.UploadItem;
import net.zalronix.videouploader.providers.UploadQueueOpenHelper;
import net.zalronix.videouploader.services.ActivityLifecycleDispatcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import roboguice.RoboGuice;

/**
 * The upload queue on the gallery screen and the queue store under it.
 */
public class QueueTest extends AppTest {

    private static UploadItem queue(String title) {
        // Every row gets the same source URI and a size of 2048 bytes, which the row view shows as
        // 2 KB, so tests can tell rows apart only by title.
        return repository().addItem(Uri.parse("content://media/external/video/media/1"), title + ".mp4", "video/mp4", 2048,
                "me", 1, title, "", "Everyone", new AudienceSelection("Everyone", Arrays.asList(""), Arrays.asList("")));
    }

    private static ListView list(GalleryActivity gallery) {
        return (ListView) gallery.findViewById(R.id.queueList);
    }

    private static GalleryActivity openGallery(final int queued) throws Exception {
        final GalleryActivity gallery = openGallery();
        // The adapter is null until the first load finishes, hence the null check before counting.
        waitFor(() -> list(gallery).getAdapter() != null && list(gallery).getAdapter().getCount() == queued);
        return gallery;
    }

    private static List<Intent> startedServices() {
        final List<Intent> started = new ArrayList<Intent>();
        Intent next;
        // getNextStartedService removes each intent it returns, so the loop empties the list and
        // leaves nothing behind for later checks.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(next);
        }
        return started;
    }

    @Test
    public void queueListsInProgressFirstWithItsCount() throws Exception {
        queue("First");
        final UploadItem running = queue("Second");
        // Marking the later-added row in progress must move it above the earlier one.
        repository().markInProgress(running.getId());

        final GalleryActivity gallery = openGallery(2);

        assertEquals("Second", ((UploadItem) list(gallery).getAdapter().getItem(0)).getTitle());
        assertEquals("First", ((UploadItem) list(gallery).getAdapter().getItem(1)).getTitle());
        final View row = list(gallery).getAdapter().getView(0, null, list(gallery));
        assertEquals(View.VISIBLE, row.findViewById(R.id.in_progress).getVisibility());
        assertEquals("Second", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2 KB", ((TextView) row.findViewById(R.id.size)).getText().toString());
        // The count label updates separately from the list, so it is polled rather than read once.
        waitFor(() -> ((TextView) gallery.findViewById(R.id.queueCount)).getText().toString()
                .equals(gallery.getString(R.string.queue_count, 2)));
    }

    @Test
    public void uploadAllStartsUploadOfEveryQueuedVideo() throws Exception {
        queue("First");
        queue("Second");
        openSession("ann-token", "publish_actions");
        final GalleryActivity gallery = openGallery(2);
        assertTrue(gallery.findViewById(R.id.uploadQueue).isEnabled());

        gallery.findViewById(R.id.uploadQueue).performClick();

        // The first service start shows the batch has begun. The short sleep gives the second
        // start time to land before the list is drained, otherwise the count could come up short.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Thread.sleep(200);
        final List<Intent> started = startedServices();
        assertEquals(2, started.size());
        assertEquals("First", started.get(0).getStringExtra("videoTitle"));
        assertEquals("Everyone", started.get(0).getStringExtra("videoPrivacy"));
        assertEquals("ann-token", started.get(1).getStringExtra("accessToken"));
    }

    @Test
    public void contextMenuUploadsOrRemovesOneAndClearEmptiesQueue() throws Exception {
        queue("First");
        queue("Second");
        queue("Third");
        openSession("ann-token", "publish_actions");
        final GalleryActivity gallery = openGallery(3);

        // The last argument picks the row. Row 1 is Second, which the title on the started service
        // confirms.
        assertTrue(chooseFromContextMenu(gallery.getSupportFragmentManager().findFragmentById(R.id.queueFragment), 10, 1));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals("Second", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("videoTitle"));

        // Removing row 0 drops First, leaving Second at the top of the two remaining rows.
        assertTrue(chooseFromContextMenu(gallery.getSupportFragmentManager().findFragmentById(R.id.queueFragment), 11, 0));
        waitFor(() -> list(gallery).getAdapter().getCount() == 2);
        assertEquals("Second", ((UploadItem) list(gallery).getAdapter().getItem(0)).getTitle());

        // Clearing empties both the list and the store. With nothing queued, both buttons turn
        // off.
        gallery.findViewById(R.id.clearQueue).performClick();
        waitFor(() -> list(gallery).getAdapter().getCount() == 0);
        assertEquals(0, repository().countQueued());
        assertFalse(gallery.findViewById(R.id.uploadQueue).isEnabled());
        assertFalse(gallery.findViewById(R.id.clearQueue).isEnabled());
    }

    @Test
    public void buttonsNeedSessionAndNoRunningUpload() throws Exception {
        queue("First");
        final GalleryActivity gallery = openGallery(1);
        // Without a session, upload is off while clear stays on. Opening a session then enables
        // upload without reopening the gallery.
        assertFalse(gallery.findViewById(R.id.uploadQueue).isEnabled());
        assertTrue(gallery.findViewById(R.id.clearQueue).isEnabled());

        openSession("ann-token", "publish_actions");
        waitFor(() -> gallery.findViewById(R.id.uploadQueue).isEnabled());

        // A running upload, signalled through the application-wide dispatcher, disables both
        // buttons.
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ActivityLifecycleDispatcher.class).uploadStarted();
        waitFor(() -> !gallery.findViewById(R.id.uploadQueue).isEnabled() && !gallery.findViewById(R.id.clearQueue).isEnabled());
    }

    @Test
    public void progressRowCancelledOnceFollowsTheNextUpload() throws Exception {
        final GalleryActivity gallery = openGallery(0);
        final ActivityLifecycleDispatcher uploads = RoboGuice.getInjector(gallery).getInstance(ActivityLifecycleDispatcher.class);
        // An inflated queue_item row is attached to the content view so its in_progress bar can be
        // watched reacting to dispatcher calls.
        final View row = gallery.getLayoutInflater().inflate(R.layout.queue_item, null);
        ((ViewGroup) gallery.findViewById(android.R.id.content)).addView(row);
        final View bar = row.findViewById(R.id.in_progress);
        bar.setVisibility(View.VISIBLE);

        uploads.uploadStarted();
        idle();
        // Aborting and then finishing is the cancelled-once case. After a second of main-looper
        // time, the bar is hidden.
        uploads.uploadAborted();
        uploads.uploadFinished();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, bar.getVisibility());

        // Shown again, the same row follows the next upload's progress, so a dispatched 60 appears
        // as 60%.
        bar.setVisibility(View.VISIBLE);
        uploads.uploadStarted();
        idle();
        uploads.dispatchProgress(60);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("60%", ((TextView) bar.findViewById(R.id.progressPercentage)).getText().toString());
    }

    @Test
    public void providerServesAllOneAndInProgressUris() {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final ContentValues values = new ContentValues();
        values.put("title", "First");
        // Both inserts carry in_progress 1, so the bulk update below has two rows to reset.
        values.put("in_progress", 1);
        final Uri first = resolver.insert(VideoUploaderContract.QUEUE_URI, values);
        values.put("title", "Second");
        resolver.insert(VideoUploaderContract.QUEUE_URI, values);

        try (Cursor all = resolver.query(VideoUploaderContract.QUEUE_URI, null, null, null, null)) {
            assertEquals(2, all.getCount());
        }
        try (Cursor one = resolver.query(first, new String[] {"title"}, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("First", one.getString(0));
            assertEquals(1, one.getCount());
        }
        // getType on an item URI returns the single-item MIME type.
        assertEquals("vnd.android.cursor.item/vnd.zalronix.videouploader.uploadQueue", resolver.getType(first));

        values.clear();
        values.put("title", "Renamed");
        final List<ShadowContentResolver.NotifiedUri> notices = shadowOf(resolver).getNotifiedUris();
        // The size before the updates is kept so that exactly two new change notices can be
        // counted.
        final int before = notices.size();
        assertEquals(1, resolver.update(first, values, null, null));
        // An update on IN_PROGRESS_URI with no values sets in_progress to 0 on every row, here 2,
        // and its notice is sent for IN_PROGRESS_URI itself.
        assertEquals(2, resolver.update(VideoUploaderContract.IN_PROGRESS_URI, null, null, null));
        assertEquals(before + 2, notices.size());
        assertEquals(VideoUploaderContract.IN_PROGRESS_URI, notices.get(before + 1).uri);
        try (Cursor one = resolver.query(first, new String[] {"title", "in_progress"}, null, null, null)) {
            one.moveToFirst();
            assertEquals("Renamed", one.getString(0));
            assertEquals(0, one.getInt(1));
        }

        // Deleting the item removes one row, and deleting through QUEUE_URI then removes the one
        // left.
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(1, resolver.delete(VideoUploaderContract.QUEUE_URI, null, null));
        // An unknown path and an update on the whole-queue URI must both be rejected with a
        // runtime exception.
        assertThrows(() -> resolver.delete(Uri.parse("content://net.zalronix.provider.VideoUploader/other"), null, null));
        assertThrows(() -> resolver.update(VideoUploaderContract.QUEUE_URI, values, null, null));
    }

    /**
     * Passes when the call throws any RuntimeException and fails when it returns normally. A
     * Runnable cannot throw checked exceptions, so those need no handling.
     */
    private static void assertThrows(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException expected) {
            return;
        }
        throw new AssertionError("no exception");
    }

    @Test
    public void upgradeFromVersionOneAddsColumnsAndKeepsRows() {
        // The old file must sit where the helper will open it, so its path comes from
        // getDatabasePath and the parent directory is created first.
        final String path = RuntimeEnvironment.getApplication().getDatabasePath("videouploader.db").getPath();
        RuntimeEnvironment.getApplication().getDatabasePath("videouploader.db").getParentFile().mkdirs();
        final SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE uploadqueue (_id INTEGER PRIMARY KEY, uri TEXT, file_name TEXT, mime_type TEXT,"
                + " title TEXT, description TEXT, size INTEGER, privacy TEXT, custom_privacy TEXT)");
        old.execSQL("INSERT INTO uploadqueue (title) VALUES (?)", new Object[] {"Old video"});
        // Version 1 with the old column set makes getWritableDatabase run the upgrade instead of
        // creating a new table.
        old.setVersion(1);
        old.close();

        final UploadQueueOpenHelper helper = new UploadQueueOpenHelper(RuntimeEnvironment.getApplication());
        final SQLiteDatabase upgraded = helper.getWritableDatabase();
        // The old row survives with the added columns filled by their defaults: profile_id is me,
        // in_progress is 0 and profile_type is 0.
        try (Cursor row = upgraded.rawQuery("SELECT title, profile_id, in_progress, profile_type FROM uploadqueue", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Old video", row.getString(0));
            assertEquals("me", row.getString(1));
            assertEquals(0, row.getInt(2));
            assertEquals(0, row.getInt(3));
        }
        assertEquals(4, upgraded.getVersion());

        // Running the 1-to-4 upgrade again on the already upgraded database must leave the row and
        // its profile_id intact.
        helper.onUpgrade(upgraded, 1, 4);
        try (Cursor row = upgraded.rawQuery("SELECT profile_id FROM uploadqueue", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("me", row.getString(0));
        }
    }
}
