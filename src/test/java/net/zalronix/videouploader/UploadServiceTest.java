/*
 * Drives uploads from the upload form through UploaderService to the graph field inherited from
 * AppTest, then checks what reached the graph, the notifications and the queue. submit fills and
 * sends the form and returns the service intent the app starts. runService builds the service and
 * calls onHandleIntent on the test thread, so each run is over before the assertions. Notification
 * 1 appears while an upload runs, 2 carries failures, and a success uses the hash of the video
 * link. Several tests replay one intent with edited extras against the same queue row.
 */
package net.zalronix.videouploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.facebook.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.zalronix.videouploader.model.AudienceSelection;
import net.zalronix.videouploader.model.UploadItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.GraphStandIn;

/**
 * Uploading a video through UploaderService to the Graph stand-in.
 */
public class UploadServiceTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static UploadItem[] queue() {
        return repository().getQueue();
    }

    /** Submits the upload screen's form and returns the service intent the app sends. */
    private static Intent submit(int target, String title, int privacy) throws Exception {
        // The spinner indexes pick the target and the privacy option, and idle lets selection
        // listeners run before the upload click reads them.
        final UploadActivity upload = UploadTest.openReady(UploadTest.FIRST_VIDEO);
        ((Spinner) upload.findViewById(R.id.postTo)).setSelection(target);
        ((EditText) upload.findViewById(R.id.title)).setText(title);
        ((EditText) upload.findViewById(R.id.description)).setText("At the sea");
        ((Spinner) upload.findViewById(R.id.privacy)).setSelection(privacy);
        idle();
        upload.findViewById(R.id.upload).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertTrue(upload.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static UploaderService runService(Intent intent) {
        final UploaderService service = Robolectric.buildService(UploaderService.class, intent).create().get();
        // Calling onHandleIntent directly runs the upload on the caller's thread, so it is
        // complete when this returns.
        service.onHandleIntent(intent);
        return service;
    }

    private static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void uploadNowSendsVideoToGraphAndNotifiesSuccess() throws Exception {
        // The file's bytes must reach the graph unchanged, which the byte comparison below checks.
        final File file = video("holiday.mp4", 1000, 300000, 5000);
        openSession("ann-token", "publish_actions");

        // Target 0 posts for the session user, and privacy option 3 arrives as ALL_FRIENDS.
        final Intent intent = submit(0, "Holiday", 3);
        assertEquals(app().getString(R.string.uploading_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(UploaderService.class.getName(), intent.getComponent().getClassName());
        assertEquals("ann-token", intent.getStringExtra("accessToken"));
        final UploaderService service = runService(intent);

        assertEquals(1, graph.videos.size());
        final GraphStandIn.Video video = graph.videos.get(0);
        assertArrayEquals(Files.readAllBytes(file.toPath()), video.bytes);
        assertEquals("holiday.mp4", video.fileName);
        assertEquals("1001", video.target);
        assertEquals("Holiday", video.title);
        assertEquals("At the sea", video.description);
        assertEquals("{\"value\":\"ALL_FRIENDS\"}", video.privacy);
        // After success the progress stands at 100, notification 1 is gone and the queue row is
        // deleted.
        assertEquals(100, service.progressPercent);
        assertNull(notification(1));
        // The success notification id is the hashCode of the video link, so each upload gets its
        // own entry.
        final Notification success = notification(("http://www.facebook.com/video/video.php?v=" + video.id).hashCode());
        assertEquals(app().getString(R.string.upload_success_detail), text(success));
        assertEquals("http://www.facebook.com/video/video.php?v=" + video.id,
                shadowOf(success.contentIntent).getSavedIntent().getDataString());
        assertEquals(0, queue().length);
    }

    @Test
    public void pageTargetUploadsWithThePagesOwnToken() throws Exception {
        video("holiday.mp4", 1000);
        openSession("ann-token", "publish_actions", "manage_pages");

        final Intent intent = submit(1, "For the bakery", 0);
        // With manage_pages, target 1 carries the page's own access token in place of the user's.
        assertEquals("bakery-page-token", intent.getStringExtra("accessToken"));
        runService(intent);

        assertEquals("3001", graph.videos.get(0).target);
    }

    @Test
    public void privacyJsonForEachOption() throws Exception {
        video("holiday.mp4", 1000);
        openSession("ann-token", "publish_actions");
        final Intent intent = submit(0, "Holiday", 0);
        // Each pair is the privacy option sent and the JSON the graph must receive. The one intent
        // is replayed with changed extras, so video i matches pair i. Specific People gives
        // SOME_FRIENDS with allow 1002,1003 and deny 2001. Friends Only gives ALL_FRIENDS with an
        // empty deny and no allow, and an unknown option falls back to SELF.
        final String[][] expected = {
                {"Everyone", "{\"value\":\"EVERYONE\"}"},
                {"Friends and Networks", "{\"value\":\"NETWORKS_FRIENDS\"}"},
                {"Friends of Friends", "{\"value\":\"FRIENDS_OF_FRIENDS\"}"},
                {"Custom", "{\"value\":\"CUSTOM\",\"friends\":\"SOME_FRIENDS\",\"allow\":\"1002,1003\",\"deny\":\"2001\"}"},
                {"Custom", "{\"value\":\"CUSTOM\",\"friends\":\"ALL_FRIENDS\",\"deny\":\"\"}"},
                {"Unknown", "{\"value\":\"SELF\"}"}};
        final AudienceSelection[] audiences = {null, null, null,
                new AudienceSelection("Specific People...", Arrays.asList("1002", "1003"), Arrays.asList("2001")),
                new AudienceSelection("Friends Only", Arrays.asList("1002"), Arrays.<String>asList()), null};
        for (int i = 0; i < expected.length; i++) {
            intent.putExtra("videoPrivacy", expected[i][0]).putExtra("videoCustomPrivacy", audiences[i]);
            runService(intent);
            assertEquals(new JSONObject(expected[i][1]).toString(), graph.videos.get(i).privacy);
        }
    }

    @Test
    public void withoutPublishPermissionVideoStaysQueued() throws Exception {
        video("holiday.mp4", 1000);
        // Without publish_actions, the upload click only queues the video, toasts queueing_toast
        // and starts no service.
        openSession("bob-token");
        final UploadActivity upload = UploadTest.openReady(UploadTest.FIRST_VIDEO);
        ((Spinner) upload.findViewById(R.id.privacy)).setSelection(0);
        idle();

        upload.findViewById(R.id.upload).performClick();

        assertEquals(app().getString(R.string.queueing_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(1, queue().length);
    }

    @Test
    public void withoutNetworkVideoIsQueuedOnceAndUserTold() throws Exception {
        video("holiday.mp4", 1000);
        openSession("ann-token", "publish_actions");
        final Intent intent = submit(0, "Holiday", 0);
        final ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the service posts no_connectivity as notification 2 and leaves
        // the row queued and not in progress.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        runService(intent);
        assertEquals(app().getString(R.string.no_connectivity), text(notification(2)));
        assertEquals(1, queue().length);
        assertFalse(queue()[0].isInProgress());

        // Without queueId the intent counts as a new upload, so a second row with the same title
        // is added.
        intent.removeExtra("queueId");
        runService(intent);
        assertEquals(2, queue().length);
        assertEquals("Holiday", queue()[1].getTitle());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // With only_wifi on, a connected mobile network is not enough while wifi is disconnected,
        // so the message becomes no_wifi_connectivity and nothing is uploaded.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("only_wifi", true).commit();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        runService(intent);
        assertEquals(app().getString(R.string.no_wifi_connectivity), text(notification(2)));
        assertTrue(graph.videos.isEmpty());
    }

    @Test
    public void refusedTokenAsksGalleryToSignOut() throws Exception {
        video("holiday.mp4", 1000);
        openSession("ann-token", "publish_actions");
        final Intent intent = submit(0, "Holiday", 0);
        // The graph refuses the replaced token. The failure notification then opens the gallery
        // with service-logout set, and the row stays queued.
        intent.putExtra("accessToken", "expired-token");

        runService(intent);

        final Notification failure = notification(2);
        assertEquals(app().getString(R.string.auth_failure), text(failure));
        final Intent gallery = shadowOf(failure.contentIntent).getSavedIntent();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("service-logout", false));
        assertEquals(1, queue().length);
        assertFalse(queue()[0].isInProgress());

        // With eula.accepted set, building the gallery from the notification's intent must close
        // the active session.
        app().getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted", true).commit();
        Robolectric.buildActivity(GalleryActivity.class, gallery).setup();
        assertFalse(Session.getActiveSession().isOpened());
    }

    @Test
    public void graphAndNetworkErrorsReportFailure() throws Exception {
        video("holiday.mp4", 1000);
        openSession("ann-token", "publish_actions");
        final Intent intent = submit(0, "Holiday", 0);

        // A copy carries the unknown profile id so the original intent stays usable. The failed
        // call shows upload_failure and takes the row out of progress.
        runService(new Intent(intent).putExtra("videoProfileId", "9999"));
        assertEquals(app().getString(R.string.upload_failure), text(notification(2)));
        assertFalse(queue()[0].isInProgress());

        // Clearing the notifications shows that the second upload_failure comes from the run with
        // the graph stopped.
        notificationManagerClear();
        graph.stop();
        runService(intent);
        assertEquals(app().getString(R.string.upload_failure), text(notification(2)));
        assertEquals(1, queue().length);
        assertTrue(graph.videos.isEmpty());
    }

    private static void notificationManagerClear() {
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Test
    public void cancelOnGalleryProgressBarEndsUploadAsFinished() throws Exception {
        // The large file keeps the upload busy long enough for the cancel click to land
        // mid-transfer.
        video("large.mp4", 1000, 40 * 1024 * 1024, 5000);
        openSession("ann-token", "publish_actions");
        final Intent intent = submit(0, "Large", 0);
        // Two forms give two rows. Cancelling ends the first like a finished upload and removes
        // its row, which leaves only Next's row queued.
        final Intent next = submit(0, "Next", 0);
        final GalleryActivity gallery = openGallery();
        final View bar = gallery.findViewById(R.id.progressBar);
        assertEquals(View.GONE, bar.getVisibility());

        final UploaderService service = Robolectric.buildService(UploaderService.class, intent).create().get();
        // The upload runs on its own thread so the test thread can click cancel while it is in
        // progress, and join then waits up to 20 seconds for it to stop.
        final Thread upload = new Thread(() -> service.onHandleIntent(intent));
        upload.start();
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertNotNull(notification(1));
        bar.findViewById(R.id.progressCancel).performClick();
        upload.join(20000);

        assertTrue(graph.videos.isEmpty());
        assertNull(notification(1));
        assertNull(notification(2));
        assertEquals(1, queue().length);
        waitFor(() -> bar.getVisibility() == View.GONE);

        // Left in the background, the gallery stops listening; the same service takes the next
        // intent uncancelled, so a server lost half-way is a failure.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(gallery);
        // The reset lets the wait below see the second upload's own progress rise above zero
        // before the graph is stopped mid-transfer.
        service.progressPercent = 0;
        final Thread second = new Thread(() -> service.onHandleIntent(next));
        second.start();
        waitFor(() -> service.progressPercent > 0);
        graph.stop();
        second.join(20000);
        assertEquals(app().getString(R.string.upload_failure), text(notification(2)));
        assertEquals(1, queue().length);
    }
}
