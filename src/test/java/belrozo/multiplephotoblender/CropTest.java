/*
 * Drives CropActivity under Robolectric on a generated PNG whose left half is red and right half
 * blue, and checks what the ratio, rotate, done and cancel controls leave in the static
 * CropActivity.croppedBitmap. Each test opens a fresh activity through open(), which clears that
 * static first. Most tests finish through done(), which presses done and checks for a close with
 * RESULT_OK before reading the crop back. The expected sizes are the largest centred frame of each
 * ratio inside 400 x 300.
 */
package belrozo.multiplephotoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import belrozo.multiplephotoblender.activity.CropActivity;

/** The crop screen: a 400 x 300 photo, red on its left half and blue on its right. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    private CropActivity open(String path) {
        // The crop comes back through a static, so a bitmap left by an earlier test would
        // otherwise pass for this one's result; cancelClosesWithoutACrop relies on this null.
        CropActivity.croppedBitmap = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("uri", path);
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private static Bitmap done(CropActivity activity) {
        activity.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return CropActivity.croppedBitmap;
    }

    @Test
    public void eachRatioShapesTheCropAndMarksItself() throws Exception {
        String path = BlenderTest.png("crop.png", 400, 300, Color.RED, Color.BLUE).getPath();
        // Each row is the option to click, the icon that alone should be tinted, and the expected
        // crop width and height. For 3:4 the full-width height 400*4/3 = 533 exceeds 300, so the
        // frame is capped at 300 high and 300*3/4 = 225 wide; 6:4 gives 400*4/6 = 266.67, rounded
        // to 267.
        int[][] options = {
                {R.id.lll_free, R.id.ll_free, 400, 300}, {R.id.lll_Original, R.id.ll_Original, 400, 300},
                {R.id.lll_1_1, R.id.ll_1_1, 300, 300}, {R.id.lll_3_4, R.id.ll_3_4, 225, 300},
                {R.id.lll_4_3, R.id.ll_4_3, 400, 300}, {R.id.lll_4_6, R.id.ll_4_6, 200, 300},
                {R.id.lll_6_4, R.id.ll_6_4, 400, 267}, {R.id.lll_9_16, R.id.ll_9_16, 169, 300},
                {R.id.lll_16_9, R.id.ll_16_9, 400, 225}};
        for (int[] option : options) {
            CropActivity activity = open(path);
            activity.findViewById(option[0]).performClick();
            for (int[] other : options) {
                ImageView icon = activity.findViewById(other[1]);
                // Rows are compared by reference, which works because each row is its own array.
                assertEquals(other == option, icon.getColorFilter() != null);
            }
            Bitmap cropped = done(activity);
            assertEquals(option[2], cropped.getWidth());
            assertEquals(option[3], cropped.getHeight());
            // every frame is centred: its middle column is where the halves meet
            assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() / 2 + 1, 0));
            // The probes stand a pixel or two off the middle column, so odd widths such as 225 or
            // 169 still put each probe on its own side of the seam.
            assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() / 2 - 2, 0));
        }
    }

    @Test
    public void rotateTurnsTheImage() throws Exception {
        String path = BlenderTest.png("crop.png", 400, 300, Color.RED, Color.BLUE).getPath();
        CropActivity activity = open(path);
        activity.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap right = done(activity);
        assertEquals(300, right.getWidth());
        assertEquals(400, right.getHeight());
        // Turning right brings the red left half to the top, so a point near the top edge of the
        // 300 x 400 result is red.
        assertEquals(Color.RED, right.getPixel(150, 10));

        activity = open(path);
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        activity.findViewById(R.id.lll_1_1).performClick();
        Bitmap left = done(activity);
        assertEquals(300, left.getHeight());
        // Turning left puts the red half at the bottom. The 1:1 frame of the 300 x 400 image is
        // 300 x 300 and starts 50 down, so y 290 in the crop is y 340 in the turned image, inside
        // the red.
        assertEquals(Color.RED, left.getPixel(150, 290));
    }

    @Test
    public void fileThatDoesNotDecodeIsRefused() {
        // No file is written at this path, so it cannot decode.
        CropActivity activity = open(new File(Environment.getExternalStorageDirectory(), "missing.png").getPath());
        assertEquals(activity.getString(R.string.check_import), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutACrop() throws Exception {
        CropActivity activity = open(BlenderTest.png("crop.png", 40, 30, Color.RED, Color.BLUE).getPath());
        activity.findViewById(R.id.buttonCancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel closes with RESULT_CANCELED and leaves the static as open() cleared it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(CropActivity.croppedBitmap);
    }
}
