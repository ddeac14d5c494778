/*
 * Runs the launch path end to end. SplashActivity is built, the test polls for up to ten seconds
 * until it starts GalleryActivity, and then builds that activity from the same intent. Native
 * graphics mode lets the decor view be drawn into a real bitmap that is saved as
 * target/gallery.png. describe prints a text tree of the visible views and the dialog over them.
 */
package net.zalronix.videouploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the launcher's splash opens the gallery, whose screen is printed
 * and written to target/gallery.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void splashOpensGalleryAfterItsMinimumTime() throws Exception {
        final long start = System.currentTimeMillis();
        // The splash starts the gallery only after a delay, so the intent is polled every 50 ms
        // rather than read once.
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = null;
        while (next == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the splash opened nothing", next);
        // The gallery must not start before 1750 ms have passed since the splash was built.
        assertTrue(System.currentTimeMillis() - start >= 1750);
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());

        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        idle();
        assertNotNull(gallery.getSupportFragmentManager().findFragmentById(R.id.galleryFragment));
        assertNotNull(gallery.getSupportFragmentManager().findFragmentById(R.id.queueFragment));
        assertNotNull(gallery.getSupportFragmentManager().findFragmentById(R.id.fanFragment));
        // The latest dialog is the EULA prompt, which must still be showing over the gallery.
        final AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        // Waiting for the video grid's adapter makes the picture include the loaded gallery.
        waitFor(() -> ((GridView) gallery.findViewById(R.id.videos)).getAdapter() != null);

        final View screen = gallery.getWindow().getDecorView();
        final StringBuilder text = new StringBuilder();
        describe(screen, "", text);
        System.out.println("Gallery screen:\n" + text + "Dialog over it: " + shadowOf(eula).getTitle() + "\n"
                + shadowOf(eula).getMessage());
        // The bitmap takes the decor view's laid-out size. createBitmap throws if the width or
        // height is zero.
        final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Appends one line per visible view, indented two spaces per level. A hidden view is skipped
     * together with its whole subtree.
     */
    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        // An id that does not resolve to a resource name throws, and such views are listed without
        // a name.
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
