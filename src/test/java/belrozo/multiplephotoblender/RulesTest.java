/*
 * Checks three pieces the screens build on, each without an activity. resample() writes a red and
 * blue PNG, passes it through ImageUtils.resampleImageAndSaveToNewLocation into a second file and
 * decodes that file. MultiTouchListener is fed synthetic multi-pointer events built by event().
 * GradientManager's three gradient getters are called for a laid-out size and for 0 x 0.
 */
package belrozo.multiplephotoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.SweepGradient;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import belrozo.multiplephotoblender.MyTouch.MultiTouchListener;
import belrozo.multiplephotoblender.adapter.GradientManager;
import belrozo.multiplephotoblender.util.ImageUtils;

/** The rules the screens rest on: resampling, a layer's pinch and rotate, the text gradients. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    private static Bitmap resample(int width, int height, int maxSide) throws Exception {
        File src = BlenderTest.png("src.png", width, height, Color.RED, Color.BLUE);
        File dest = new File(src.getParent(), "dest.png");
        ImageUtils.resampleImageAndSaveToNewLocation(src.getPath(), dest.getPath(), maxSide);
        return BitmapFactory.decodeFile(dest.getPath());
    }

    @Test
    public void resampleBoundsTheLongerSideOnly() throws Exception {
        Bitmap tall = resample(300, 900, 450);
        // A 300 x 900 image with a 450 limit has both sides halved to keep its ratio: 150 x 450.
        assertEquals(150, tall.getWidth());
        assertEquals(450, tall.getHeight());
        Bitmap small = resample(100, 50, 450);
        // A picture already inside the limit keeps its size and is not enlarged.
        assertEquals(100, small.getWidth());
        assertEquals(50, small.getHeight());
    }

    @Test(expected = IOException.class)
    public void resampleRefusesAFileThatDoesNotDecode() throws Exception {
        File missing = new File(Environment.getExternalStorageDirectory(), "missing.png");
        // The missing source does not decode, so the method throws IOException instead of writing
        // dest.
        ImageUtils.resampleImageAndSaveToNewLocation(missing.getPath(), missing.getParent() + "/dest.png", 100);
    }

    private static MotionEvent event(int action, float... xy) {
        // xy holds x, y pairs, one pair per pointer, and the pointer ids are their indices 0, 1,
        // and so on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the coordinates come metaState and buttonState 0, x and y precision 1, and then
        // zero for device id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersScaleAndRotateAndTheFingerLeftDragsWithoutAJump() {
        View layer = new View(RuntimeEnvironment.getApplication());
        MultiTouchListener listener = new MultiTouchListener();
        listener.onTouch(layer, event(MotionEvent.ACTION_DOWN, 0, 0));
        // Finger 1 goes down at (100, 0), and its index is shifted into the action's pointer index
        // bits, as in a real second-finger event.
        listener.onTouch(layer, event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        // Moving finger 1 to (0, 200) doubles the span between the fingers from 100 to 200 and
        // turns the line between them from 0 to 90 degrees, hence scale 2 and rotation 90.
        listener.onTouch(layer, event(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        assertEquals(2, layer.getScaleX(), 0.01);
        assertEquals(90, layer.getRotation(), 0.01);

        // No index is shifted in, so this lifts pointer index 0, the finger at (0, 0), and leaves
        // the one at (0, 200).
        listener.onTouch(layer, event(MotionEvent.ACTION_POINTER_UP, 0, 0, 0, 200));
        listener.onTouch(layer, event(MotionEvent.ACTION_MOVE, 0, 200));
        // Only the step from (0, 200) to (10, 230) may move the layer; a jump when the remaining
        // finger takes over would add to the 10 and 30.
        listener.onTouch(layer, event(MotionEvent.ACTION_MOVE, 10, 230));
        assertEquals(10, layer.getTranslationX(), 0.01);
        assertEquals(30, layer.getTranslationY(), 0.01);
    }

    @Test
    public void gradientsOfEachKindEvenBeforeLayout() {
        // The 0 x 0 size stands for a view that has not been laid out yet.
        for (Point size : new Point[]{new Point(300, 80), new Point(0, 0)}) {
            GradientManager gradients = new GradientManager(RuntimeEnvironment.getApplication(), size);
            assertTrue(gradients.getRandomLinearGradient() instanceof LinearGradient);
            assertTrue(gradients.getRandomRadialGradient() instanceof RadialGradient);
            assertTrue(gradients.getRandomSweepGradient() instanceof SweepGradient);
        }
    }
}
