/*
 * Walks the app's screens from its launcher. Each activity is built from the intent its
 * predecessor started and captured as a PNG by save(). It then gets five seconds of main-looper
 * time, so a delayed start, such as a splash moving on, can happen. The walk ends at the first
 * screen that starts nothing further.
 */
package belrozo.multiplephotoblender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import java.time.Duration;

/**
 * The README's start command: starts the manifest's launcher under Robolectric, follows it through
 * the splash to the home screen, and saves a PNG of each screen it shows under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            save(activity, screen);
            // Without this idleFor, a start posted with a delay would not have happened yet, and
            // the walk would stop at this screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size, so the PNG covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File file = new File("target", "screen" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + file.getAbsolutePath());
    }
}
