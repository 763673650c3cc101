/*
 * Drives the blender activity under Robolectric with native graphics. Each test opens it afresh,
 * clicks its controls, feeds picker and crop results back through the shadow activity, and checks
 * bitmaps, layout and the static fields of MainActivity. Photos are real PNGs on external storage.
 * idle runs queued main-thread work after each step, so posted updates have landed before the
 * assertions. Several tests share addLayer, which walks a 2000 x 1000 photo through the picker,
 * crop and result into a new layer.
 */
package belrozo.multiplephotoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import belrozo.multiplephotoblender.View.DrawingView;
import belrozo.multiplephotoblender.activity.CropActivity;
import belrozo.multiplephotoblender.activity.ImageEditActivity;

/** The blender screen, driven through its own controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlenderTest {

    private MainActivity activity;

    @Before
    public void open() {
        // External storage is marked as mounted before the activity is created, so its files can
        // be read and written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper; steps that post work need this before their
        // result is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG on external storage, its left half one colour and its right half another. */
    static File png(String name, int width, int height, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with the right colour, then clipping to the left half lets
        // drawColor cover only that half: a width of 40 gives columns 0–19 on the left.
        bitmap.eraseColor(right);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(left);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Written as PNG, the colours read back exactly.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event with zero times and meta state, recycled after dispatch since it
        // comes from the pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Picks a photo through the blender's picker and, for a layer, the crop screen. */
    private ShadowActivity.IntentForResult pick(int control, Uri photo) {
        click(control);
        // The control must open a chooser for a result, and the photo goes back as that result's
        // data.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        // Returns the next launch for a result, which is the crop screen after a layer pick and
        // null when none follows.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private DrawingView addLayer() throws Exception {
        // The photo's left half is red and its right half blue, which later tests use to tell
        // which part of the layer a pixel comes from.
        ShadowActivity.IntentForResult crop = pick(R.id.ll_gallery, Uri.fromFile(png("photo.png", 2000, 1000, Color.RED, Color.BLUE)));
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.buttonDone).performClick();
        // The crop screen's result is not routed back by itself, so it is delivered to the blender
        // by hand after Done.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
        // The new layer is read from the blender's static field.
        return MainActivity.currentDrawingView;
    }

    @Test
    public void openShowsFooterAndAsksForPermissions() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());

        // Opening the blender shows a dialog whose OK button closes it and requests permissions,
        // CAMERA among them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
    }

    @Test
    public void presetBackgroundFitsTheCanvas() {
        View tabs = activity.findViewById(R.id.tabs_lay);
        click(R.id.ll_back);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // ll_back toggles the tabs: the first click shows them and the second hides them again.
        click(R.id.ll_back);
        assertEquals(View.GONE, tabs.getVisibility());

        click(R.id.b9);
        Bitmap shown = bitmapOf((ImageView) activity.findViewById(R.id.image));
        Bitmap b9 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.b9);
        assertEquals(b9.getPixel(0, 0), shown.getPixel(0, 0));
        // A preset background is scaled to the canvas' height and keeps its top left pixel.
        assertEquals(activity.findViewById(R.id.rel1).getHeight(), shown.getHeight());
    }

    @Test
    public void galleryBackgroundSizesTheCanvas() throws Exception {
        pick(R.id.gal1, Uri.fromFile(png("back.png", 300, 600, Color.GREEN, Color.GREEN)));
        Bitmap shown = bitmapOf((ImageView) activity.findViewById(R.id.image));
        assertEquals(Color.GREEN, shown.getPixel(1, 1));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.rel).getLayoutParams();
        // The canvas container takes the size of the bitmap shown.
        assertEquals(shown.getWidth(), params.width);
        assertEquals(shown.getHeight(), params.height);

        // a landscape photo narrower than the canvas is fitted to its width
        pick(R.id.gal1, Uri.fromFile(png("wide.png", 100, 60, Color.GREEN, Color.GREEN)));
        View canvas = activity.findViewById(R.id.rel1);
        shown = bitmapOf((ImageView) activity.findViewById(R.id.image));
        // A 100 x 60 photo is scaled until its width matches the canvas, and its height must still
        // fit.
        assertEquals(canvas.getWidth(), shown.getWidth());
        assertTrue(shown.getHeight() <= canvas.getHeight());
    }

    @Test
    public void galleryBackgroundThatDoesNotDecodeIsRefused() throws Exception {
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not an image".getBytes());
        }
        pick(R.id.gal1, Uri.fromFile(bad));
        // A file that fails to decode gives the import warning and leaves no background.
        assertEquals(activity.getString(R.string.check_import), ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
    }

    /** A provider whose rows hold no file path, as some pickers give. */
    public static class NoPathProvider extends ContentProvider {
        static MatrixCursor cursor;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only an _id column is returned, so no file path can be read from the row.
            cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photoWithNoPathOpensNoCrop() throws Exception {
        Robolectric.setupContentProvider(NoPathProvider.class, "nopath");
        // A leftover MUS.png, the file a layer pick writes, must not lead to a crop on its own.
        png("MUS.png", 40, 40, Color.RED, Color.RED);
        ShadowActivity.IntentForResult crop = pick(R.id.ll_gallery, Uri.parse("content://nopath/1"));
        // The blender must close the cursor even when it finds no path.
        assertTrue(NoPathProvider.cursor.isClosed());
        assertNull(crop);
        assertEquals(activity.getString(R.string.check_import), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoBecomesASoftEdgedLayerThatDrags() throws Exception {
        DrawingView layer = addLayer();
        Bitmap resampled = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/MUS.png");
        int longer = Math.max(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        // The photo is resampled to the display's longer side and keeps its 2:1 ratio: a 1920 px
        // display side gives 1920 x 960.
        assertEquals(longer, resampled.getWidth());
        assertEquals(longer / 2, resampled.getHeight());

        Bitmap pixels = bitmapOf(layer);
        // The near-transparent corner is the soft edge, while the middle of the red half stays
        // solid red.
        assertTrue(Color.alpha(pixels.getPixel(0, 0)) < 10);
        assertEquals(Color.RED, pixels.getPixel(pixels.getWidth() / 4, pixels.getHeight() / 2));
        // A new layer starts at an image alpha of 125.
        assertEquals(125, layer.getImageAlpha());

        View parent = (View) layer.getParent();
        touch(parent, MotionEvent.ACTION_DOWN, 10, 10);
        touch(parent, MotionEvent.ACTION_MOVE, 60, 40);
        // Touch goes to the layer's parent: moving from (10, 10) to (60, 40) translates it by 50
        // and 30.
        assertEquals(50, parent.getTranslationX(), 0.01);
        assertEquals(30, parent.getTranslationY(), 0.01);
    }

    @Test
    public void barsSetBlurAndOpacity() throws Exception {
        DrawingView layer = addLayer();
        click(R.id.ll_adjust);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_rel).getVisibility());

        Bitmap before = bitmapOf(layer);
        ((SeekBar) activity.findViewById(R.id.seek)).setProgress(40);
        // The blur bar changes the pixels and records its value as the layer's content
        // description. The clear bar records its value the same way, and the side bar sets the
        // image alpha directly.
        assertEquals("40", layer.getContentDescription());
        assertFalse(before.sameAs(bitmapOf(layer)));
        ((SeekBar) activity.findViewById(R.id.clear_seek)).setProgress(60);
        assertEquals("60", layer.getContentDescription());
        ((SeekBar) activity.findViewById(R.id.sideblur_seek)).setProgress(200);
        assertEquals(200, layer.getImageAlpha());
    }

    @Test
    public void eraseClearsAndUndoRedoStep() throws Exception {
        DrawingView layer = addLayer();
        click(R.id.ll_erase);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_rel).getVisibility());
        assertTrue(layer.isTouchEnable());

        Bitmap pixels = bitmapOf(layer);
        int x = pixels.getWidth() / 4, y = pixels.getHeight() / 2;
        // A stroke 40 px long runs across the middle of the red half, through (x, y).
        touch(layer, MotionEvent.ACTION_DOWN, x - 20, y);
        touch(layer, MotionEvent.ACTION_MOVE, x + 20, y);
        touch(layer, MotionEvent.ACTION_UP, x + 20, y);
        // The layer is drawn once onto a scratch canvas before its bitmap is read, and after that
        // the pixel under the stroke has zero alpha.
        layer.draw(new Canvas(Bitmap.createBitmap(pixels.getWidth(), pixels.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, Color.alpha(bitmapOf(layer).getPixel(x, y)));

        click(R.id.undo);
        // Undo brings the red pixel back, and redo clears it again.
        assertEquals(Color.RED, bitmapOf(layer).getPixel(x, y));
        click(R.id.redo);
        assertEquals(0, Color.alpha(bitmapOf(layer).getPixel(x, y)));
    }

    @Test
    public void deleteStartOverAndBack() throws Exception {
        DrawingView layer = addLayer();
        RelativeLayout parent = (RelativeLayout) layer.getParent();
        click(R.id.delete);
        assertEquals(0, parent.getChildCount());
        // Delete removes the layer from its parent and clears the static current layer.
        assertNull(MainActivity.currentDrawingView);

        addLayer();
        click(R.id.b1);
        click(R.id.startover);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming start over removes every layer from the canvas and leaves the background
        // ImageView with a null bitmap.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.rel1)).getChildCount());
        assertNull(bitmapOf((ImageView) activity.findViewById(R.id.image)));

        click(R.id.back2);
        // back2 closes the blender.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneOpensTheEditorOnlyWithABackground() {
        click(R.id.done);
        // Without a background, Done starts nothing. After preset b2 it opens the editor and
        // leaves a non-empty static result bitmap.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.b2);
        click(R.id.done);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        assertNotNull(MainActivity.resultBitmap);
        assertNotEquals(0, MainActivity.resultBitmap.getWidth());
    }
}
