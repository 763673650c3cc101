/*
 * Wraps a plain ImageView as sticker content, and its one setter passes a drawable straight to
 * that view, which the frame then sizes itself around.
 */
package belrozo.multiplephotoblender;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image sticker for the editor's canvas.
 */
public class StickerImageView extends StickerView<ImageView> {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageDrawable(Drawable drawable) {
        content.setImageDrawable(drawable);
    }
}
