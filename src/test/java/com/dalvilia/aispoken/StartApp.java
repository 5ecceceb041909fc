/*
 * Runs the FirstScreen test through JUnitCore as a plain program, prints each failure's trace and
 * exits with 0 only when the run passed. The test takes the launcher activity's class from the
 * package manager's launch intent, builds that activity with the same intent and lets the main
 * looper run one second of app time. It then draws the decor view into a bitmap of its size. Each
 * dialog still showing over that activity is dimmed and drawn centred on top, and every window's
 * texts are printed before the bitmap is saved as PNG.
 */
package com.dalvilia.aispoken;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: starts the app as Android does (the manifest's application, then the launcher activity from
 * the launcher intent) under Robolectric, with the stand-in server on a free localhost port, writes the first
 * screen to target/start.png and prints the texts it shows.
 */
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore creates the runner, so Robolectric instruments the Android jars at
        // run time instead of loading preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(FirstScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status mirrors the run: 1 as soon as any test failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A 360x640 dp screen at xhdpi (2 pixels per dp) gives a 720x1280 pixel screen. Native
     * graphics mode makes draw() paint real pixels into the bitmap.
     */
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class FirstScreen extends AppTest {

        @Test
        public void start() throws Exception {
            Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
            // The manifest decides which activity starts, through the launch intent's component;
            // asSubclass throws ClassCastException if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume with the launcher intent,
            // as Android would hand it over.
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            // One second of main-looper time lets posted work and delayed messages due within it
            // run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            root.draw(canvas);
            System.out.println("Screen " + type.getName() + ": " + texts(root));
            // the windows of the dialogs it shows, over it as the window manager places them
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs also returns dialogs already dismissed and dialogs of other
                // activities in the process, so only those still showing and owned by this
                // activity are drawn.
                if (!dialog.isShowing() || owner(dialog.getContext()) != activity) {
                    continue;
                }
                View window = dialog.getWindow().getDecorView();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // The dim is a black layer whose alpha is dimAmount scaled to 0-255; for
                    // example, 0.6 gives 153. It covers the whole screen under the dialog.
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                canvas.save();
                // Centres the window: a 720-pixel screen and a 600-pixel window give an x offset
                // of 60. save and restore keep the translation from reaching the next dialog.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
                System.out.println("Dialog " + dialog.getClass().getName() + ": " + texts(window));
            }
            File png = new File("target/start.png");
            // Creates target/ when it is missing; the relative path resolves against the working
            // directory.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png.getAbsolutePath() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
        }

        /**
         * Unwraps ContextWrapper layers until it reaches an Activity, so a dialog's themed context
         * leads back to its activity. Without an activity, it returns the innermost context that
         * is not a wrapper.
         */
        private static Context owner(Context context) {
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context;
        }
    }
}
