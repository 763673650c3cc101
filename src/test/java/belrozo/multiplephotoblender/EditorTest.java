/*
 * Exercises ImageEditActivity's tools under Robolectric: colour effects, stickers, the text dialog
 * and its colour picker, the opacity bar, save and back. Each test starts from open(), which puts
 * a 200 x 300 bitmap of one colour in MainActivity.resultBitmap before the activity is built, and
 * the save test finds that colour in the written PNG. click() presses a view and then calls
 * BlenderTest.idle(). textDialog() and stickerText() reach the dialog shown last and the newest
 * text sticker on the canvas.
 */
package belrozo.multiplephotoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import belrozo.multiplephotoblender.activity.FullScreen_activity;
import belrozo.multiplephotoblender.activity.ImageEditActivity;
import belrozo.multiplephotoblender.premiumappdata.constant.Glob;

/** The editor, opened on the blender's result as the blender's done opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private ImageEditActivity activity;

    @Before
    public void open() {
        // This is set before the activity is built because the editor's picture comes from this
        // static; saveWritesThePngAndShowsIt finds this colour in the saved file.
        MainActivity.resultBitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        MainActivity.resultBitmap.eraseColor(Color.rgb(200, 100, 50));
        activity = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        BlenderTest.idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        BlenderTest.idle();
    }

    private ImageView gallery() {
        return activity.findViewById(R.id.img_gallery);
    }

    @Test
    public void effectsSetDistinctFiltersAndNormalClearsThem() {
        click(R.id.img_effect);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontal_scrollview).getVisibility());
        int[] buttons = {R.id.img_effect_gray, R.id.img_effect_bright, R.id.img_effect_dark, R.id.img_effect_gama,
                R.id.img_effect_green, R.id.img_effect_blue, R.id.img_effect_gray1, R.id.img_effect_gray2,
                R.id.img_effect_gray3, R.id.img_effect_gray4};
        // Each matrix is stored as the string of its float array, because arrays compare by
        // identity in a set and equal matrices would not collapse.
        Set<String> matrices = new HashSet<>();
        for (int button : buttons) {
            click(button);
            ColorMatrix matrix = new ColorMatrix();
            ((ColorMatrixColorFilter) gallery().getColorFilter()).getColorMatrix(matrix);
            ColorMatrix thumbnail = new ColorMatrix();
            ((ColorMatrixColorFilter) ((ImageView) activity.findViewById(button)).getColorFilter()).getColorMatrix(thumbnail);
            // The gallery's filter must equal the tapped thumbnail's own filter, so each thumbnail
            // previews exactly its effect.
            assertEquals(matrix, thumbnail);
            matrices.add(Arrays.toString(matrix.getArray()));
        }
        // As many distinct strings as buttons means no two effects share a matrix.
        assertEquals(buttons.length, matrices.size());
        click(R.id.img_effect_normal);
        assertNull(gallery().getColorFilter());
    }

    @Test
    public void stickerTapAddsAStickerThatMoves() {
        click(R.id.img_sticker);
        RecyclerView strip = activity.findViewById(R.id.recyclerView1);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(19, strip.getAdapter().getItemCount());
        // Child 2 is one of the 19 sticker thumbnails, and the sticker it adds becomes the
        // canvas's first child.
        strip.getChildAt(2).performClick();

        ViewGroup canvas = activity.findViewById(R.id.canvasView);
        StickerImageView sticker = (StickerImageView) canvas.getChildAt(0);
        BlenderTest.idle();
        assertTrue(sticker.getWidth() > 0);
        float x = sticker.getX();
        // Dragging from (5, 5) to (25, 5) is a 20 pixel step along x, so the sticker must shift by
        // exactly 20, with no jump when the touch begins.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 25, 5, 0));
        assertEquals(x + 20, sticker.getX(), 0.01);
    }

    private Dialog textDialog() {
        click(R.id.img_text);
        return ShadowDialog.getLatestDialog();
    }

    private static TextView stickerText(ViewGroup canvas) {
        // The newest text sticker is the canvas's last child, and its first child is the TextView
        // that holds the words.
        return (TextView) ((StickerTextView) canvas.getChildAt(canvas.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void textDialogAddsAStyledTextSticker() {
        Dialog dialog = textDialog();
        ((EditText) dialog.findViewById(R.id.edt_text)).setText("Hello");
        ((SeekBar) dialog.findViewById(R.id.seekbar_size)).setProgress(30);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(3);
        BlenderTest.idle();
        ((RadioButton) dialog.findViewById(R.id.rb_emboss)).setChecked(true);
        // After btn_new the text carries a shader, which a colour chosen in the picker later
        // removes, as pickedColourReplacesTheGradient shows.
        dialog.findViewById(R.id.btn_new).performClick();
        dialog.findViewById(R.id.img_done).performClick();

        ViewGroup canvas = activity.findViewById(R.id.canvasView);
        TextView text = stickerText(canvas);
        assertEquals("Hello  ", text.getText().toString());
        // The bar's progress is a size in sp, so progress 30 becomes 30 times scaledDensity
        // pixels.
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertTrue(text.getTypeface() != null && text.getTypeface() != Typeface.DEFAULT);
        assertTrue(text.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        assertNotNull(text.getPaint().getShader());
        assertTrue(!dialog.isShowing());

        dialog = textDialog();
        dialog.findViewById(R.id.img_done).performClick();
        // Done on an untouched field still adds a sticker, which gets the default words.
        assertEquals("Enter Text", stickerText(canvas).getText().toString());
    }

    @Test
    public void pickedColourReplacesTheGradient() {
        Dialog dialog = textDialog();
        dialog.findViewById(R.id.btn_new).performClick();
        dialog.findViewById(R.id.colorPickerView).performClick();
        // The picker is built by ColorPickerDialogBuilder. Its first row starts with the initial
        // colour, so child 1 is the first hue: 0 degrees at full saturation and brightness, which
        // is pure red.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup rows = (ViewGroup) shadowOf(picker).getView();
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        // The positive button reports the last colour tapped, and the text takes that colour in
        // place of its gradient.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog.findViewById(R.id.img_done).performClick();

        TextView text = stickerText((ViewGroup) activity.findViewById(R.id.canvasView));
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertNull(text.getPaint().getShader());
    }

    @Test
    public void opacityBarSetsTheImageAlpha() {
        ((SeekBar) activity.findViewById(R.id.seekbar1)).setProgress(90);
        // Progress 90 gives alpha 90, so the bar's value reaches the image unscaled.
        assertEquals(90, gallery().getImageAlpha());
    }

    @Test
    public void saveWritesThePngAndShowsIt() {
        // This is cleared so that a path left by an earlier test cannot stand in for this save.
        ImageEditActivity.path = null;
        click(R.id.done);
        // Advances the main looper's clock by a second so that work the save has posted, including
        // delayed work, has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        File saved = new File(ImageEditActivity.path);
        // The PNG goes into a folder named Glob.app_name, and its width matches canvasView1.
        assertEquals(Glob.app_name, saved.getParentFile().getName());
        FrameLayout canvas = ImageEditActivity.canvasView1;
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(canvas.getWidth(), png.getWidth());
        // The centre pixel is the colour open() filled the source with, so the file holds the
        // editor's picture.
        assertEquals(Color.rgb(200, 100, 50), png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreen_activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void saveThatFailsSaysSoAndLetsTheUserRetry() throws Exception {
        // A plain file takes the folder's name, so the folder cannot be created and the save has
        // to fail.
        new File(Environment.getExternalStorageDirectory(), Glob.app_name).createNewFile();
        click(R.id.done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The progress dialog is dismissed and done is enabled again, so the user can retry; no
        // next screen is opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.findViewById(R.id.done).isEnabled());
        assertEquals("image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheEditor() {
        click(R.id.back2);
        assertTrue(activity.isFinishing());
    }
}
