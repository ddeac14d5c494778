package net.zalronix.videouploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import net.zalronix.videouploader.model.AudienceSelection;
import net.zalronix.videouploader.model.ProfileEntry;
import net.zalronix.videouploader.model.UploadItem;
import net.zalronix.videouploader.services.SessionStore;

import org.acra.ErrorReporter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/**
 * The upload screen opened with a video.
 */
public class UploadTest extends AppTest {
    static final Uri FIRST_VIDEO = Uri.parse("content://media/external/video/media/1");

    static UploadActivity openUpload(Uri video) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class);
        if (video != null) {
            intent.putExtra(Intent.EXTRA_STREAM, video);
        }
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    static String progressText(Activity upload) {
        return ((TextView) upload.findViewById(R.id.upload_progress_text)).getText().toString();
    }

    static Spinner spinner(Activity upload, int id) {
        return (Spinner) upload.findViewById(id);
    }

    static UploadActivity openReady(Uri video) throws Exception {
        final UploadActivity upload = openUpload(video);
        waitFor(() -> upload.findViewById(R.id.content_panel).getVisibility() == View.VISIBLE);
        return upload;
    }

    static SessionStore store() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(SessionStore.class);
    }

    @Test
    public void screenStatesWithoutLoginVideoOrKnownVideo() throws Exception {
        video("holiday.mp4", 1000);
        final UploadActivity notLoggedIn = openUpload(FIRST_VIDEO);
        assertEquals(notLoggedIn.getString(R.string.not_logged_in), progressText(notLoggedIn));
        assertEquals(View.GONE, notLoggedIn.findViewById(R.id.content_panel).getVisibility());

        openSession("ann-token");
        final UploadActivity noVideo = openUpload(null);
        assertEquals(noVideo.getString(R.string.select_video), progressText(noVideo));

        final UploadActivity unknown = openUpload(Uri.parse("content://media/external/video/media/99"));
        assertEquals(unknown.getString(R.string.error_loading_video), ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
        finishTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void showsVideoTitleFetchesLimitsOnceAndListsPostTargets() throws Exception {
        video("holiday.mp4", 1000);
        openSession("ann-token", "manage_pages", "user_events");

        final UploadActivity upload = openReady(FIRST_VIDEO);

        assertEquals("holiday.mp4", ((EditText) upload.findViewById(R.id.title)).getText().toString());
        assertEquals(1200, store().getMaxLength());
        assertEquals(1073741824, store().getMaxSize());
        final Spinner postTo = spinner(upload, R.id.postTo);
        assertEquals(4, postTo.getCount());
        final ProfileEntry me = (ProfileEntry) postTo.getItemAtPosition(0);
        assertEquals("me", me.getId());
        assertEquals("Bakery Page", postTo.getItemAtPosition(1).toString());
        assertEquals("Summer Party", postTo.getItemAtPosition(2).toString());
        assertEquals("Zoo Page", postTo.getItemAtPosition(3).toString());
        assertTrue(((ProfileEntry) postTo.getItemAtPosition(1)).getPictureUrl().contains("bakery-page-token"));
        postTo.measure(480, 100);
        postTo.layout(0, 0, 480, 100);
        waitFor(() -> ((ImageView) postTo.getSelectedView().findViewById(R.id.picture)).getDrawable() instanceof BitmapDrawable);

        openReady(FIRST_VIDEO);
        assertEquals(1, graph.requests.stream().filter(r -> r.startsWith("GET me") && !r.contains("/")).count());
    }

    @Test
    public void refusedPageAndEventRequestsLeaveOwnProfile() throws Exception {
        video("holiday.mp4", 1000);
        openSession("cy-token", "manage_pages", "user_events");
        final UploadActivity upload = openReady(FIRST_VIDEO);
        assertFalse(upload.isFinishing());
        assertEquals(1, spinner(upload, R.id.postTo).getCount());
    }

    /** A media store row that tells whether it was closed. */
    static final class MediaRow extends BaseCursor {
        final boolean found;
        boolean closed;

        MediaRow(boolean found) {
            this.found = found;
        }

        @Override
        public boolean moveToFirst() {
            return found;
        }

        @Override
        public String getString(int column) {
            return column == 0 ? "holiday.mp4" : "video/mp4";
        }

        @Override
        public long getLong(int column) {
            return 1000;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void videoRowIsClosedWhetherFoundOrNot() throws Exception {
        openSession("ann-token");
        for (final boolean found : new boolean[] {true, false}) {
            final Uri video = Uri.parse("content://device/video/" + found);
            final MediaRow row = new MediaRow(found);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(video, row);
            openUpload(video);
            assertTrue(row.closed);
        }
    }

    @Test
    public void withoutPagePermissionsLoadEntriesAskAndReload() throws Exception {
        video("holiday.mp4", 1000);
        openSession("bob-token");
        final UploadActivity upload = openReady(FIRST_VIDEO);
        final Spinner postTo = spinner(upload, R.id.postTo);
        assertEquals(3, postTo.getCount());
        assertEquals("LOAD_EVENTS", ((ProfileEntry) postTo.getItemAtPosition(1)).getId());
        assertEquals("LOAD_PAGES", ((ProfileEntry) postTo.getItemAtPosition(2)).getId());

        postTo.setSelection(2);
        idle();

        assertEquals("com.facebook.LoginActivity", shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> upload.findViewById(R.id.content_panel).getVisibility() == View.VISIBLE
                && spinner(upload, R.id.postTo).getSelectedItemPosition() == 0);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.privacy).getVisibility());
    }

    @Test
    public void failedLimitsFetchOffersRetryOrGoesOnWithStoredLimits() throws Exception {
        video("holiday.mp4", 1000);
        openSession("bob-token");
        graph.stop();
        final UploadActivity upload = openUpload(FIRST_VIDEO);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(upload.getString(R.string.error_loading_info), shadowOf(retry).getMessage().toString());
        final int failures = ErrorReporter.a().reports.size();

        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ErrorReporter.a().reports.size() > failures && ShadowAlertDialog.getLatestAlertDialog() != retry);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> upload.findViewById(R.id.content_panel).getVisibility() == View.VISIBLE);
        assertEquals(120, store().getMaxLength());
    }

    @Test
    public void videoTooLongTooLargeOrOfUnknownTypeIsRejected() throws Exception {
        openSession("bob-token");
        video("a-long.mp4", 1000, 1000, 61000);
        video("b-large.mp4", 1001, 2 * 1048576, 1000);
        video("c-notes.txt", 1002, 1000, 1000);
        video("d-upper.MOV", 1003, 1000, 1000);
        video("e-short.mov", 1004, 1000, 60999);
        final int[] expected = {R.string.error_max_length, R.string.error_max_size, R.string.error_file_type, R.string.error_file_type, 0};
        for (int i = 0; i < expected.length; i++) {
            final UploadActivity upload = openReady(Uri.parse("content://media/external/video/media/" + (i + 1)));
            final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (expected[i] == 0) {
                assertTrue(dialog == null || !dialog.isShowing());
                continue;
            }
            assertEquals(upload.getString(expected[i]), shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(upload.isFinishing());
            dialog.dismiss();
        }
    }

    @Test
    public void customPrivacyOpensPickerAndCancelRevertsChoice() throws Exception {
        video("holiday.mp4", 1000);
        openSession("ann-token");
        store().savePrivacy("Friends Only", new AudienceSelection("Friends Only", Arrays.asList("1002"), Arrays.asList("")));
        final UploadActivity upload = openReady(FIRST_VIDEO);
        final Spinner privacy = spinner(upload, R.id.privacy);
        assertEquals(3, privacy.getSelectedItemPosition());
        assertEquals(View.GONE, upload.findViewById(R.id.editPrivacy).getVisibility());

        privacy.setSelection(4);
        idle();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.editPrivacy).getVisibility());
        final Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("1002", ((AudienceSelection) picker.getSerializableExtra(PrivacyActivity.customSettingsExtra)).getAllowString());

        shadowOf(upload).receiveResult(picker, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(3, privacy.getSelectedItemPosition());
        assertEquals(View.GONE, upload.findViewById(R.id.editPrivacy).getVisibility());

        upload.findViewById(R.id.editPrivacy).performClick();
        privacy.setSelection(4);
        idle();
        final Intent again = shadowOf(upload).getNextStartedActivity();
        final AudienceSelection chosen = new AudienceSelection("Specific People...", Arrays.asList("1003"), Arrays.asList("1002"));
        shadowOf(upload).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra(PrivacyActivity.customSettingsExtra, chosen));
        idle();
        assertEquals(4, privacy.getSelectedItemPosition());

        upload.findViewById(R.id.queue).performClick();
        assertEquals("Custom", store().getPrivacy());
        assertEquals("1003", store().getCustomPrivacy().getAllowString());
    }

    @Test
    public void queueButtonStoresVideoWithItsFormAndCloses() throws Exception {
        video("holiday.mp4", 1000, 4096, 5000);
        openSession("ann-token", "manage_pages");
        final UploadActivity upload = openReady(FIRST_VIDEO);
        ((EditText) upload.findViewById(R.id.title)).setText("Holiday");
        ((EditText) upload.findViewById(R.id.description)).setText("At the sea");
        spinner(upload, R.id.privacy).setSelection(2);
        idle();

        upload.findViewById(R.id.queue).performClick();

        assertEquals(upload.getString(R.string.queueing_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
        final UploadItem[] queue = UploadServiceTest.queue();
        assertEquals(1, queue.length);
        assertEquals(FIRST_VIDEO, queue[0].getUri());
        assertEquals("me", queue[0].getProfileId());
        assertEquals(1, queue[0].getProfileType());
        assertEquals("Holiday", queue[0].getTitle());
        assertEquals("At the sea", queue[0].getDescription());
        assertEquals("Friends of Friends", queue[0].getPrivacy());
        assertEquals(4096, queue[0].getSize());
        assertEquals("video/mp4", queue[0].getMimeType());
    }

    @Test
    public void storedCustomPrivacyRoundTrips() throws Exception {
        final AudienceSelection selection = new AudienceSelection("Specific People...", Arrays.asList("1", "2"), Arrays.asList("3"));
        final AudienceSelection back = AudienceSelection.fromJson(new org.json.JSONObject(selection.toJson().toString()));
        assertEquals("Specific People...", back.getSelection());
        assertEquals("1,2", back.getAllowString());
        assertEquals("3", back.getDenyString());
        assertNull(AudienceSelection.fromJson(new org.json.JSONObject()).getSelection());

        store().savePrivacy("Custom", selection);
        assertEquals("1,2", store().getCustomPrivacy().getAllowString());
        store().clearSession();
        assertEquals("", store().getCustomPrivacy().getSelection());
        assertFalse(store().getCustomPrivacy().getAllowString().contains(","));
    }
}
