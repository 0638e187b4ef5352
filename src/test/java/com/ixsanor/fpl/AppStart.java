/*
 * Walks the app from LaunchActivity through up to eight screens against a local backend server. At
 * each step the main looper runs until the current activity starts another one. The current
 * screen's visible texts are then printed and a PNG of it is written. The next activity is built
 * from the started intent. The walk ends when a screen starts nothing within 100 looper steps, or
 * starts an intent without a component.
 */
package com.ixsanor.fpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsanor.fpl.uimodule.loginfingerprint.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the backend stand-in, then runs
 * the app from its launcher as a phone would, following each screen that opens; prints each
 * screen's activity name and visible texts and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port. The property is set before any activity is
        // built, so launch code that reads fpl.backend already sees this server's address.
        BackendServer server = BackendServer.start(0);
        System.setProperty("fpl.backend", "http://127.0.0.1:" + server.getPort());
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The cap of eight screens keeps activities that restart each other from looping forever.
        for (int screen = 1; activity != null && screen <= 8; screen++) {
            Intent next = null;
            // Each of up to 100 steps advances 100 ms of looper time. The 20 ms real sleep gives
            // Volley's threads time to get the server's reply.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(20);
                }
            }
            // The screen number prefixes each file name, for example 1-LaunchActivity.png, so the
            // images sort in visit order.
            show(activity, new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // An intent with no explicit component gives no class to build, so it ends the walk
            // just as no intent does.
            activity = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        // A decor view that has not been laid out reports zero size, so a 1080 x 1920 canvas is
        // used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE, whether GONE or INVISIBLE, is skipped together with its
        // whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so only labels with content are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
