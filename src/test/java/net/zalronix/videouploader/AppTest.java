package net.zalronix.videouploader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.Settings;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.GraphStandIn;

/**
 * Runs each test against a fresh Graph stand-in, with the Facebook SDK's static state reset.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected GraphStandIn graph;

    @Before
    public void startGraph() throws Exception {
        graph = GraphStandIn.start(new File("stubs/graph-data.json"));
        Settings.setFacebookDomain(graph.domain());
        Session.setActiveSession(null);
    }

    @After
    public void stopGraph() {
        Session.setActiveSession(null);
        Settings.setFacebookDomain("facebook.com");
        graph.stop();
    }

    /** Opens the active session from a token the stand-in knows, as a finished sign-in would. */
    protected static Session openSession(String token, String... permissions) {
        return Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(),
                AccessToken.createFromExistingAccessToken(token, null, null, AccessTokenSource.TEST_USER,
                        Arrays.asList(permissions)), null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
