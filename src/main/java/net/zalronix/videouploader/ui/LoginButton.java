/*
 * A button whose background shows a login or logout image based on the active Facebook session,
 * kept current through events on the context's event manager. Clicks go to
 * LoginButtonClickListener, which fires an action chosen by session state. Resume rechecks the
 * session, a BaseHolder event forces the login image, and an enabled FlagHolder forces the logout
 * image. One instance exists per context.
 */
package net.zalronix.videouploader.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;
import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.BaseHolder;
import net.zalronix.videouploader.events.FlagHolder;

import roboguice.RoboGuice;
import roboguice.activity.event.OnResumeEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public class LoginButton extends Button {

    @Inject EventManager eventManager;

    public LoginButton(final Context context) {
        super(context);

        setup(context);
    }

    public LoginButton(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        setup(context);
    }

    public LoginButton(final Context context, final AttributeSet attributeSet, final int defaultStyle) {
        super(context, attributeSet, defaultStyle);

        setup(context);
    }

    private void setup(final Context context) {
        // Every constructor funnels here, and injection must run before eventManager is used
        // below.
        RoboGuice.injectMembers(context, this);

        final Session session = Session.getActiveSession();
        setBackgroundColor(Color.TRANSPARENT);
        // An open session shows the logout image, while a null or closed session shows the login
        // image.
        setBackgroundResource(session != null && session.isOpened() ?
                R.drawable.logout_button : R.drawable.login_button);
        setPadding(0, 0, 0, 0);
        drawableStateChanged();

        setOnClickListener(new LoginButtonClickListener(this));
        eventManager.registerObserver(OnResumeEvent.class, new LoginButtonResumeListener(this));
        eventManager.registerObserver(BaseHolder.class, new LoginButtonLoggedOutListener(this));
        eventManager.registerObserver(FlagHolder.class, new LoginButtonStatusListener(this));

    }
}
