/*
 * Opens the launcher intent, sets up its activity, then steps the paused main looper while real
 * time passes for HTTP answers, and follows the next activity that screen starts, up to five
 * screens. Each screen is drawn into a PNG after its first four looper passes.
 */
package com.syvotix.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start under its host, Robolectric: the Application from the manifest, the launcher
 * activity, then each activity the app starts in turn, with a screenshot of each screen under
 * target/screens/. Run it with the backend stand-in up: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.awaitUp();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops after five screens or when a screen starts nothing within its twenty steps.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("[start] " + screen + ": " + type.getName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            // Half-second steps of the clock, with real time for the backend to answer.
            for (int step = 0; step < 20 && intent == null; step++) {
                // The first four steps run only tasks already due; later ones move the clock by
                // 500 ms each, at most 16 × 500 = 8 s per screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step < 4 ? 0 : 500));
                Thread.sleep(100);
                if (step == 3) {
                    // Taken at step 3, after four due-task passes and about 400 ms of real time
                    // but before the clock has moved, so delayed steps of the screen have not run
                    // yet.
                    screenshot(activity, screen + "-" + type.getSimpleName());
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so a window that was never laid out still gives
        // a 1 × 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + new File(dir, name + ".png").getPath());
    }
}
