/*
 * Drives the app from the splash screen through each screen that starts the next one, under
 * Robolectric with native graphics. It then prints the visible texts of the last screen and
 * renders that screen's window to a PNG. open builds and sets up an activity from an intent's
 * component class. nextStarted polls until that activity has started another one, and idle is the
 * shared polling loop that advances the main looper's clock. StartTest reuses open, nextStarted
 * and idle.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The start command's launcher (not a test): starts the stand-in and the app, and shows the screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestStore.server();
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next;
        // Follows the chain of started activities. The loop ends when a screen starts nothing
        // within nextStarted's 5 seconds, so activity is then the screen left showing.
        while ((next = nextStarted(activity)) != null) {
            activity = open(next);
        }
        // The condition never holds, so this always runs the full 3 seconds and lets delayed posts
        // and loads settle before the capture.
        idle(() -> false, 3000);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. Robolectric's
        // getNextStartedActivity removes the intent it returns, so the intent is kept here and not
        // asked for again.
        idle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    static boolean idle(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round advances the paused main looper by 16 ms and runs what falls due. It then
            // sleeps 20 ms of real time so work on other threads can post back. The deadline is
            // measured in wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
