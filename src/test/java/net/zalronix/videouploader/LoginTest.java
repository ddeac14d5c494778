/*
 * Drives the gallery's login button, its menu item and the permission-check events against
 * sessions opened by the shared AppTest helpers. Each test starts from openGallery. The button's
 * state is read back through background, where login_button means signed out and logout_button
 * means signed in. Permission answers come back as ArgsHolder events on the gallery's event
 * manager, so the listener must be registered before any RequestArgs is fired.
 */
package net.zalronix.videouploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import net.zalronix.videouploader.events.ArgsHolder;
import net.zalronix.videouploader.events.RequestArgs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import roboguice.event.EventListener;

/**
 * Logging in and out with the gallery's login button, and the permission checks.
 */
public class LoginTest extends AppTest {

    /**
     * Robolectric's shadow keeps the resource id a drawable was created from, and comparing that
     * id is how the tests tell which of the two button images is showing.
     */
    private static int background(GalleryActivity gallery) {
        return shadowOf(gallery.findViewById(R.id.login).getBackground()).getCreatedFromResId();
    }

    @Test
    public void loginButtonStartsFacebookLogin() {
        final GalleryActivity gallery = openGallery();
        assertEquals(R.drawable.login_button, background(gallery));

        gallery.findViewById(R.id.login).performClick();

        assertEquals("com.facebook.LoginActivity",
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // Menu item 2 is a second way into the same login flow. getNextStartedActivity removed the
        // button's intent above, so this check sees only the start caused by the menu click.
        shadowOf(gallery).clickMenuItem(2);
        assertEquals("com.facebook.LoginActivity",
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClosesSessionAndClearsStoredValues() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE. The same preferences file is read again after logout to
        // prove that the stored privacy value was removed.
        final SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", 0);
        stored.edit().putString("privacy", "Friends Only").commit();
        // Opening the session before the gallery is built makes the gallery start signed in, which
        // the logout drawable then confirms.
        openSession("ann-token", "publish_actions");
        final GalleryActivity gallery = openGallery();
        assertEquals(R.drawable.logout_button, background(gallery));

        gallery.findViewById(R.id.login).performClick();

        assertTrue(Session.getActiveSession().isClosed());
        assertFalse(stored.contains("privacy"));
        assertEquals(R.drawable.login_button, background(gallery));
    }

    @Test
    public void verifyPermissionsReportsGrantedAndMissing() {
        final GalleryActivity gallery = openGallery();
        final List<ArgsHolder> answers = new ArrayList<ArgsHolder>();
        gallery.eventManager.registerObserver(ArgsHolder.class, new EventListener<ArgsHolder>() {
            @Override
            public void onEvent(ArgsHolder event) {
                answers.add(event);
            }
        });

        // With no active session the first request cannot be granted, so its answer carries back
        // the whole requested list.
        Session.setActiveSession(null);
        gallery.eventManager.fire(new RequestArgs(7, "publish_actions"));
        openSession("ann-token", "publish_actions", "user_friends");
        gallery.eventManager.fire(new RequestArgs(8, "publish_actions", "user_friends"));
        // user_friends is held but manage_pages is not, so the answer lists only manage_pages as
        // missing, and a login activity is started to ask for permissions.
        gallery.eventManager.fire(new RequestArgs(9, "user_friends", "manage_pages"));

        // The observer only appends, so three fires give three answers in firing order, and a lost
        // or duplicated event would change the count.
        assertEquals(3, answers.size());
        assertEquals(7, answers.get(0).getRequestCode());
        assertFalse(answers.get(0).isGranted());
        assertArrayEquals(new String[] {"publish_actions"}, answers.get(0).getPermissions());
        assertEquals(8, answers.get(1).getRequestCode());
        assertTrue(answers.get(1).isGranted());
        assertFalse(answers.get(2).isGranted());
        assertArrayEquals(new String[] {"manage_pages"}, answers.get(2).getPermissions());
        assertEquals("com.facebook.LoginActivity",
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
