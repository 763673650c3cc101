/*
 * Runs the app under Robolectric with native graphics and checks the screens outside the blender:
 * the splash timing from the launcher, the home screen's two buttons, the album's order and
 * thumbnails, and the full-screen viewer. PNG writing comes from BlenderTest. Each test reads
 * started activities through the shadow, and each read removes that start from the queue.
 */
package belrozo.multiplephotoblender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import belrozo.multiplephotoblender.activity.AlbumList;
import belrozo.multiplephotoblender.activity.FullScreen_activity;
import belrozo.multiplephotoblender.activity.ImageEditActivity;
import belrozo.multiplephotoblender.activity.SpashScreen;
import belrozo.multiplephotoblender.premiumappdata.constant.Glob;

/** Start, home, the album and the full-screen view of a saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * Gives the class name of the next activity the given one started, or null, and consumes that
     * start so a later call sees the following one.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherShowsTheSplashThenHome() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SpashScreen.class.getName(), launch.getComponent().getClassName());

        SpashScreen splash = Robolectric.buildActivity(SpashScreen.class, launch).setup().get();
        // Idling 3900 ms and then 200 ms more places the splash's delay between 3.9 and 4.1
        // seconds, after which it must also be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(belrozo.multiplephotoblender.premiumappdata.MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // left before its time is up, the splash opens nothing
        ActivityController<SpashScreen> left = Robolectric.buildActivity(SpashScreen.class, launch).setup();
        // The full pause, stop and destroy sequence runs before the 4.1 s idle.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertNull(started(left.get()));
    }

    @Test
    public void homeOpensTheBlenderAndTheAlbum() {
        Activity home = Robolectric.buildActivity(belrozo.multiplephotoblender.premiumappdata.MainActivity.class).setup().get();
        home.findViewById(R.id.blend).performClick();
        // Within this package, MainActivity is the blender, not the home screen.
        assertEquals(MainActivity.class.getName(), started(home));
        home.findViewById(R.id.album).performClick();
        assertEquals(AlbumList.class.getName(), started(home));
    }

    @Test
    public void albumListsTheSavedWorkNewestFirst() throws Exception {
        GridView empty = Robolectric.buildActivity(AlbumList.class).setup().get().findViewById(R.id.gridview);
        // With no saved folder, the grid is left without an adapter.
        assertNull(empty.getAdapter());

        File folder = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        folder.mkdirs();
        File older = BlenderTest.png(Glob.app_name + "/1.png", 40, 40, Color.RED, Color.RED);
        File newer = BlenderTest.png(Glob.app_name + "/2.png", 40, 40, Color.BLUE, Color.BLUE);
        // Distinct modification times make newest-first order testable, since two files written
        // together could otherwise share a time.
        older.setLastModified(1000000);
        newer.setLastModified(2000000);

        GridView grid = Robolectric.buildActivity(AlbumList.class).setup().get().findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertArrayEquals(new Object[]{newer.getAbsolutePath(), older.getAbsolutePath()},
                new Object[]{grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)});
        // A null convertView makes the adapter build a new ImageView, and its pixel must come from
        // the newer, blue file.
        ImageView thumbnail = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertEquals(Color.BLUE, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void fullScreenShowsTheSavedFile() throws Exception {
        // The viewer reads this static path, so it is set before the activity is built.
        ImageEditActivity.path = BlenderTest.png("saved.png", 30, 20, Color.GREEN, Color.GREEN).getPath();
        Activity viewer = Robolectric.buildActivity(FullScreen_activity.class).setup().get();
        ImageView shown = (ImageView) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // A width of 30 shows the file is displayed at its own size, not resampled.
        assertEquals(30, bitmap.getWidth());
        assertEquals(Color.GREEN, bitmap.getPixel(1, 1));
    }
}
