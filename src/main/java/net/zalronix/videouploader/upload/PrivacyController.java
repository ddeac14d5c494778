/*
 * Tracks the upload's privacy choice between the ProgressView fragment and SessionStore.
 * PendingAction loads the stored name and custom selection, and AlbumTarget replaces them while
 * remembering the previous name. PrivacyCanceledAction restores that name, and AbortAction reports
 * the choice as an analytics event and saves it. The injected fragment must implement
 * ProgressView, or every handler throws a ClassCastException.
 */
package net.zalronix.videouploader.upload;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.AbortAction;
import net.zalronix.videouploader.events.AlbumTarget;
import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.PendingAction;
import net.zalronix.videouploader.events.PrivacyCanceledAction;
import net.zalronix.videouploader.views.ProgressView;
import net.zalronix.videouploader.model.AudienceSelection;
import net.zalronix.videouploader.services.SessionStore;
import net.zalronix.videouploader.util.ArrayUtils;

import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectFragment;

@ContextSingleton
public final class PrivacyController {

    @InjectFragment(R.id.uploadFragment)
    private Fragment fragment;

    private String previousPrivacy;

    private String privacy;

    private AudienceSelection privacySettings;

    @Inject
    private Resources resources;

    @Inject
    private SessionStore session;

    public final void onActivityReady(@Observes PendingAction pendingAction) {
        // Both names start out equal, so a revert before any selection keeps the stored value.
        previousPrivacy = privacy = session.getPrivacy();
        privacySettings = session.getCustomPrivacy();
        ((ProgressView) fragment).resetPrivacyOptions(findPrivacyIndex(privacy));
    }

    public final void onSelectPrivacy(@Observes AlbumTarget albumTarget) {
        previousPrivacy = privacy;
        privacy = albumTarget.getTitle();
        privacySettings = albumTarget.getSource();
        // isSelected decides whether the fragment opens the picker after selecting the index.
        applyPrivacy(albumTarget.isSelected());
    }

    public final void onRevertPrivacy(@Observes PrivacyCanceledAction canceledAction) {
        // Only the name is restored. The restored index is selected without opening the picker.
        privacy = previousPrivacy;
        // privacySettings still holds the selection from the last AlbumTarget, so a later save
        // pairs the restored name with those settings.
        applyPrivacy(false);
    }

    public final void onStorePrivacy(@Observes AbortAction abortAction) {
        ((ProgressView) fragment).showResult(new AnalyticsEvent("UI", "Using Privacy", Integer.toString(findPrivacyIndex(privacy))));
        // Only this handler writes to storage; selecting or reverting changes nothing on disk
        // until an AbortAction arrives.
        session.savePrivacy(privacy, privacySettings);
    }

    private void applyPrivacy(boolean openPicker) {
        int privacyIndex = findPrivacyIndex(privacy);
        ((ProgressView) fragment).selectPrivacy(privacyIndex, openPicker);
    }

    /**
     * Looks the name up in the privacy_array string resource; the fragment uses the resulting
     * index to select an option.
     */
    private int findPrivacyIndex(String privacy) {
        String[] privacyOptions = resources.getStringArray(R.array.privacy_array);
        return ArrayUtils.indexOf(privacyOptions, privacy);
    }
}
