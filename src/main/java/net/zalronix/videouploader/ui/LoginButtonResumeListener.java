/*
 * On activity resume, reads the active Facebook session again and shows the logout image if it is
 * open, or the login image when it is null or closed.
 */
package net.zalronix.videouploader.ui;

import com.facebook.Session;

import net.zalronix.videouploader.R;

import roboguice.event.EventListener;

final class LoginButtonResumeListener implements EventListener<Object> {
    final LoginButton button;

    LoginButtonResumeListener(LoginButton button) {
        this.button = button;
    }

    @Override
    public final void onEvent(final Object event) {
        final Session session = Session.getActiveSession();
        button.setBackgroundResource(session != null && session.isOpened() ?
                R.drawable.logout_button : R.drawable.login_button);
    }
}
