/*
 * Rewrites an image file as a PNG no larger than a given side, decoding the whole file first.
 */
package belrozo.multiplephotoblender.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Decodes src, scales it down so that its longer side is at most maxSide, keeping its ratio,
     * and writes it to dest as a PNG. Throws IOException when src does not decode.
     */
    public static void resampleImageAndSaveToNewLocation(String src, String dest, int maxSide) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + src);
        }
        // With maxSide 1920, a 2000 x 1000 image gives 0.96 and becomes 1920 x 960. A smaller
        // image gives a scale of 1 or more and is written at its own size.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        FileOutputStream out = new FileOutputStream(dest);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
    }
}
