package net.zalronix.videouploader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextMenu;
import android.widget.AdapterView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.Settings;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import net.zalronix.videouploader.services.VideoRepository;

import roboguice.RoboGuice;
import roboguice.util.SafeAsyncTask;
import standin.GraphStandIn;
import standin.MediaStoreStandIn;

/**
 * Runs each test against a fresh Graph stand-in, with the Facebook SDK's static state reset.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder videos = new TemporaryFolder();

    protected GraphStandIn graph;

    @Before
    public void startGraph() throws Exception {
        graph = GraphStandIn.start(new File("stubs/graph-data.json"));
        Settings.setFacebookDomain(graph.domain());
        // The SDK keeps the first test's application as its context, with that test's token cache,
        // and the broadcasts of earlier tests' screens would still reach them.
        final Field context = Session.class.getDeclaredField("staticContext");
        context.setAccessible(true);
        context.set(null, null);
        final Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Session.setActiveSession(null);
        MediaStoreStandIn.folder = videos.getRoot();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @After
    public void stopGraph() throws Exception {
        finishTasks();
        Session.setActiveSession(null);
        Settings.setFacebookDomain("facebook.com");
        graph.stop();
    }

    /**
     * Lets the background tasks still running finish: each waits for the main looper to run its
     * result, and a test that ended without that would keep a pool thread for good.
     */
    protected static void finishTasks() throws Exception {
        final Field field = SafeAsyncTask.class.getDeclaredField("DEFAULT_EXECUTOR");
        field.setAccessible(true);
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) field.get(null);
        final long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            idle();
        } while (tasks.getActiveCount() > 0 && System.currentTimeMillis() < end);
    }

    /** Puts a video file of the given size and length in the media store stand-in. */
    protected File video(String name, long addedSeconds, int size, long durationMs) throws Exception {
        final File file = videos.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            final byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                bytes[i] = (byte) (i % 251);
            }
            out.write(bytes);
        }
        file.setLastModified(addedSeconds * 1000);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                Long.toString(durationMs));
        return file;
    }

    protected File video(String name, long addedSeconds) throws Exception {
        return video(name, addedSeconds, 2048, 5000);
    }

    protected static VideoRepository repository() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(VideoRepository.class);
    }

    /** Opens the gallery as a returning user, who has accepted the EULA. */
    protected static GalleryActivity openGallery() {
        RuntimeEnvironment.getApplication().getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted", true).commit();
        return Robolectric.buildActivity(GalleryActivity.class).setup().get();
    }

    /** Chooses a fragment's context menu entry for the item at the position. */
    protected static boolean chooseFromContextMenu(Fragment fragment, int id, final int position) {
        return fragment.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
    }

    /** Opens the active session from a token the stand-in knows, as a finished sign-in would. */
    protected static Session openSession(String token, String... permissions) {
        final Session session = Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(),
                AccessToken.createFromExistingAccessToken(token, null, null, AccessTokenSource.TEST_USER,
                        Arrays.asList(permissions)), null);
        idle();
        return session;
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
                throw new AssertionError("timed out " + condition);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
