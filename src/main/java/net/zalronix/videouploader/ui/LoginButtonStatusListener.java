/*
 * Shows the logout image when a FlagHolder event is enabled. A disabled event leaves the current
 * image as it is, so this listener never shows the login image.
 */
package net.zalronix.videouploader.ui;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.FlagHolder;

import roboguice.event.EventListener;

final class LoginButtonStatusListener implements EventListener<FlagHolder> {
    final LoginButton button;

    LoginButtonStatusListener(LoginButton button) {
        this.button = button;
    }

    @Override
    public final void onEvent(final FlagHolder event) {
        if (event.isEnabled())
            button.setBackgroundResource(R.drawable.logout_button);
    }
}
