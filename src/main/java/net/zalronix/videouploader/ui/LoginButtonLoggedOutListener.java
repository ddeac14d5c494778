/*
 * Sets the login image on any event it receives; LoginButton registers it for BaseHolder events.
 */
package net.zalronix.videouploader.ui;

import net.zalronix.videouploader.R;

import roboguice.event.EventListener;

final class LoginButtonLoggedOutListener implements EventListener<Object> {
    final LoginButton button;

    LoginButtonLoggedOutListener(LoginButton button) {
        this.button = button;
    }

    @Override
    public final void onEvent(final Object event) {
        button.setBackgroundResource(R.drawable.login_button);
    }
}
