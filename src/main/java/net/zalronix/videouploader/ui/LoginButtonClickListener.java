/*
 * Fires ChangeAction through the button's event manager when there is no open Facebook session,
 * and ProgressAction when one is open. It only fires events and leaves the session itself
 * untouched.
 */
package net.zalronix.videouploader.ui;

import android.view.View;

import com.facebook.Session;

import net.zalronix.videouploader.events.ChangeAction;
import net.zalronix.videouploader.events.ProgressAction;

final class LoginButtonClickListener implements View.OnClickListener {
    final LoginButton button;

    LoginButtonClickListener(LoginButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        final Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
            button.eventManager.fire(new ChangeAction());
        } else {
            button.eventManager.fire(new ProgressAction());
        }
    }
}
