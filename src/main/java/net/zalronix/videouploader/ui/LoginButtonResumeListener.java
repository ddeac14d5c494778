package net.zalronix.videouploader.ui;

import com.facebook.Session;

import net.zalronix.videouploader.R;

import roboguice.event.EventListener;

/**
 * On activity resume, re-reads the active session, because it may have opened or closed while the
 * activity was paused.
 */
final class LoginButtonResumeListener implements EventListener<Object> {
    final LoginButton button;

    LoginButtonResumeListener(LoginButton that) {
        button = that;
    }

    @Override
    public final void onEvent(final Object event) {
        final Session sess = Session.getActiveSession();
        button.setBackgroundResource(sess != null && sess.isOpened() ?
                R.drawable.logout_button : R.drawable.login_button);
    }
}
