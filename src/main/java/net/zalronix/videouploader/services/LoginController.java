/*
 * Handles sign-in, sign-out and permission checks on the Facebook SDK's active Session in response
 * to RoboGuice events. ChangeAction opens a session, ProgressAction and RetryAction sign out, and
 * RequestArgs starts a permission check. The result of every permission check is fired back as an
 * ArgsHolder that carries the request code. Sign-out also wipes the stored session preferences
 * through SessionStore.
 */
package net.zalronix.videouploader.services;

import android.app.Activity;

import com.facebook.Session;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.zalronix.videouploader.events.ArgsHolder;
import net.zalronix.videouploader.events.BaseHolder;
import net.zalronix.videouploader.events.ChangeAction;
import net.zalronix.videouploader.events.ProgressAction;
import net.zalronix.videouploader.events.RequestArgs;
import net.zalronix.videouploader.events.RetryAction;

import roboguice.event.EventManager;
import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class LoginController {

    @Inject
    private EventManager eventManager;

    @Inject
    private SessionStore session;

    private Activity activity;

    @Inject
    public LoginController(Activity activity) {
        this.activity = activity;
    }

    public final void login(@Observes ChangeAction action) {
        // Passing true lets the SDK show its login UI; no status callback is registered here.
        Session.openActiveSession(activity, true, null);
    }

    public final void logout(@Observes ProgressAction action) {
        Session activeSession = Session.getActiveSession();
        if (activeSession != null && activeSession.isOpened()) {
            // Only an open session has its tokens closed and cleared; the stored preferences are
            // cleared in every case.
            activeSession.closeAndClearTokenInformation();
        }

        // This empties the whole facebook-session preference file, including privacy, limits and
        // the fan-check flag.
        session.clearSession();
        eventManager.fire(new BaseHolder());
    }

    public final void forceLogout(@Observes RetryAction action) {
        // logout ignores its argument, so null is passed.
        logout(null);
    }

    public final void verifyPermissions(@Observes RequestArgs request) {
        Session activeSession = Session.getActiveSession();
        // A missing or closed session, or an empty permission list, goes to the else branch and
        // reports failure with every requested permission; an empty request therefore fires
        // granted=false with an empty array.
        if (activeSession != null && !activeSession.isClosed() && request.getPermissions().length != 0) {
            List<String> publishPermissions = new ArrayList<>();
            List<String> readPermissions = new ArrayList<>();
            for (String permission : request.getPermissions()) {
                // Permissions already granted are skipped. The rest are split because the SDK
                // requests publish and read permissions through separate calls.
                if (!activeSession.isPermissionGranted(permission)) {
                    if (Session.isPublishPermission(permission)) {
                        publishPermissions.add(permission);
                    } else {
                        readPermissions.add(permission);
                    }
                }
            }

            if (publishPermissions.size() == 0 && readPermissions.size() == 0) {
                // When everything is already granted, success is fired through the two-argument
                // constructor, so no permission list is attached.
                eventManager.fire(new ArgsHolder(request.getRequestCode(), true));
                return;
            }

            if (publishPermissions.size() > 0) {
                Session.NewPermissionsRequest publishRequest = new Session.NewPermissionsRequest(activity, publishPermissions);
                activeSession.requestNewPublishPermissions(publishRequest);
            }

            if (readPermissions.size() > 0) {
                Session.NewPermissionsRequest readRequest = new Session.NewPermissionsRequest(activity, readPermissions);
                activeSession.requestNewReadPermissions(readRequest);
            }

            // The recheck runs right after the requests are issued, so it reflects what the
            // session holds at that moment. Example: if publish_actions and email are requested
            // and only email is granted, one publish request is made; if publish_actions is still
            // missing, granted=false is fired with [publish_actions].
            List<String> missingPermissions = new ArrayList<>();
            for (String permission : request.getPermissions()) {
                if (!activeSession.isPermissionGranted(permission)) {
                    missingPermissions.add(permission);
                }
            }

            firePermissionResult(request.getRequestCode(), missingPermissions.size() == 0,
                    missingPermissions.toArray(new String[0]));
        } else {
            firePermissionResult(request.getRequestCode(), false, request.getPermissions());
        }
    }

    private void firePermissionResult(int requestCode, boolean granted, String[] permissions) {
        eventManager.fire(new ArgsHolder(requestCode, granted, permissions));
    }
}
