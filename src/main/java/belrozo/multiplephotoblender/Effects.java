/*
 * Every effect except the first builds its filter through the one private helper, which chains a
 * saturation step and a per-channel scale-and-offset step into a single ColorMatrix. Each call
 * replaces any filter set before, so only the last effect chosen shows, and applyEffectNone
 * removes it.
 */
package belrozo.multiplephotoblender;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's effects, each a colour filter set on an ImageView. In the editor's order: none
 * (normal), gray, bright, dark, gama, green, blue, gray1, gray2, gray3, gray4.
 */
public class Effects {

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    public static void applyEffect1(ImageView imageView) {
        imageView.setColorFilter(filter(0, 1, 1, 1, 0));
    }

    public static void applyEffect2(ImageView imageView) {
        imageView.setColorFilter(filter(1, 1, 1, 1, 50));
    }

    public static void applyEffect3(ImageView imageView) {
        imageView.setColorFilter(filter(1, 0.6f, 0.6f, 0.6f, 0));
    }

    public static void applyEffect4(ImageView imageView) {
        imageView.setColorFilter(filter(1, 1.4f, 1.4f, 1.4f, -50));
    }

    public static void applyEffect5(ImageView imageView) {
        imageView.setColorFilter(filter(1, 0.7f, 1.3f, 0.7f, 0));
    }

    public static void applyEffect6(ImageView imageView) {
        imageView.setColorFilter(filter(1, 0.7f, 0.7f, 1.3f, 0));
    }

    public static void applyEffect7(ImageView imageView) {
        imageView.setColorFilter(filter(0, 1.2f, 1.2f, 1.2f, 20));
    }

    public static void applyEffect8(ImageView imageView) {
        imageView.setColorFilter(filter(0, 0.7f, 0.7f, 0.7f, 0));
    }

    public static void applyEffect9(ImageView imageView) {
        imageView.setColorFilter(filter(0, 1.1f, 0.9f, 0.7f, 0));
    }

    public static void applyEffect10(ImageView imageView) {
        imageView.setColorFilter(filter(0.5f, 1, 1, 1, 0));
    }

    /**
     * Sets the saturation (0 is gray), then scales red, green and blue and adds offset to each.
     */
    private static ColorMatrixColorFilter filter(float saturation, float red, float green, float blue, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a luminance-weighted gray, 1 leaves colours as they
        // are, and 0.5 lies halfway between.
        matrix.setSaturation(saturation);
        // postConcat runs this matrix after the saturation, so the channel scales act on the
        // already desaturated colour: with saturation 0 and scales 1.1, 0.9, 0.7, a gray of 100
        // becomes 110, 90, 70. The fifth column adds the offset in 0–255 units, and results are
        // clamped to that range, so 230 plus 50 stops at 255. The last row leaves alpha unchanged.
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }
}
