/*
 * Opens PrivacyActivity with a serialized AudienceSelection in customSettingsExtra, waits for its
 * friend and friend-list load, then checks the fields, the result intent and the failure path.
 * openPicker blocks until either the button bar is visible, meaning the load succeeded, or the
 * activity is finishing, meaning it gave up. Every test relies on that wait before touching the
 * views. The graph field from AppTest records the requests made and can be stopped to make the
 * load fail.
 */
package net.zalronix.videouploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zalronix.videouploader.model.AudienceSelection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The privacy picker, with friends and friend lists from the Graph stand-in.
 */
public class PrivacyTest extends AppTest {

    private static PrivacyActivity openPicker(AudienceSelection settings) throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)
                .putExtra(PrivacyActivity.customSettingsExtra, settings);
        final PrivacyActivity picker = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // Both exits are accepted so the failure test can reuse this helper. Without the
        // isFinishing check, a failed load would hold the wait until waitFor gives up.
        waitFor(() -> picker.isFinishing() || picker.findViewById(R.id.buttons).getVisibility() == View.VISIBLE);
        return picker;
    }

    private static MultiAutoCompleteTextView field(Activity picker, int id) {
        return (MultiAutoCompleteTextView) picker.findViewById(id);
    }

    /**
     * Collects each adapter item's toString, so the assertions compare the names shown in the
     * suggestions rather than ids.
     */
    private static List<String> choices(MultiAutoCompleteTextView field) {
        final ListAdapter adapter = field.getAdapter();
        final List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    @Test
    public void pickerLoadsFriendsShowsStoredIdsAsNamesAndReturnsTypedIds() throws Exception {
        openSession("ann-token", "user_friends", "read_friendlists");
        // The stored ids 1002 and 1003 must come back as names. 7777 matches no loaded entry and
        // does not appear, so hideFrom shows only Cy Example.
        final PrivacyActivity picker = openPicker(
                new AudienceSelection("Specific People...", Arrays.asList("1002"), Arrays.asList("1003", "7777")));

        assertTrue(choices(field(picker, R.id.visibleTo)).containsAll(Arrays.asList("Bob Example", "Cy Example", "Close Friends")));
        assertEquals("Bob Example", field(picker, R.id.visibleTo).getText().toString());
        assertEquals("Cy Example", field(picker, R.id.hideFrom).getText().toString());
        assertEquals(View.VISIBLE, field(picker, R.id.visibleTo).getVisibility());

        // On OK the typed names are mapped back to ids: Bob Example gives 1002, Close Friends
        // gives 2001, and the unknown Nobody is skipped, giving the allow string 1002,2001. The
        // deny string keeps only 1003 because the unmatched 7777 never reached the field.
        field(picker, R.id.visibleTo).setText("Bob Example, Nobody, Close Friends, ");
        picker.findViewById(R.id.ok).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        final AudienceSelection result = (AudienceSelection) shadowOf(picker).getResultIntent()
                .getSerializableExtra(PrivacyActivity.customSettingsExtra);
        assertEquals("Specific People...", result.getSelection());
        assertEquals("1002,2001", result.getAllowString());
        assertEquals("1003", result.getDenyString());
    }

    @Test
    public void onlyListsThePermissionsHeld() throws Exception {
        // This session holds user_friends only, so the friend lists are never requested, hideFrom
        // offers just the one friend, and visibleTo stays hidden for Friends Only.
        openSession("cy-token", "user_friends");
        final PrivacyActivity picker = openPicker(new AudienceSelection("Friends Only", Arrays.asList(""), Arrays.asList("")));

        assertEquals(Arrays.asList("Ann Example"), choices(field(picker, R.id.hideFrom)));
        assertFalse(graph.requests.contains("GET me/friendlists"));
        assertEquals(View.GONE, field(picker, R.id.visibleTo).getVisibility());
    }

    @Test
    public void okWithoutOptionKeepsPickerAndCancelReturnsNothing() throws Exception {
        openSession("ann-token", "user_friends", "read_friendlists");
        // An empty selection matches no spinner entry and leaves position -1. Pressing OK in that
        // state shows a dialog instead of finishing.
        final PrivacyActivity picker = openPicker(new AudienceSelection("", Arrays.asList(""), Arrays.asList("")));
        assertEquals(-1, ((Spinner) picker.findViewById(R.id.privacy)).getSelectedItemPosition());

        picker.findViewById(R.id.ok).performClick();
        assertFalse(picker.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        picker.findViewById(R.id.cancel).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void failedLoadClosesPicker() throws Exception {
        openSession("ann-token", "user_friends", "read_friendlists");
        // Stopping the graph before the picker opens makes the load fail. The picker then toasts
        // the cannot-connect message and finishes cancelled, which openPicker's isFinishing exit
        // lets the test observe.
        graph.stop();
        final PrivacyActivity picker = openPicker(new AudienceSelection("Friends Only", Arrays.asList(""), Arrays.asList("")));

        assertTrue(picker.isFinishing());
        assertEquals(picker.getString(R.string.http_cannot_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
