/*
 * Wraps a TextView as sticker content and forwards text, size, typeface and colour to it, while
 * the shader and mask filter go onto its paint directly.
 */
package belrozo.multiplephotoblender;

import android.content.Context;
import android.graphics.MaskFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A text sticker for the editor's canvas. Its paint takes a shader (a gradient) and a mask filter
 * (emboss or deboss), so it draws in software.
 */
public class StickerTextView extends StickerView<TextView> {

    public StickerTextView(Context context) {
        super(context, new TextView(context));
        content.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setText(String text) {
        content.setText(text);
    }

    public void setTextSize(float size) {
        content.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        content.setTypeface(typeface);
    }

    public void setTextcolor(int color) {
        content.setTextColor(color);
    }

    public void setShader(Shader shader) {
        content.getPaint().setShader(shader);
        // Changing the paint object does not redraw the view the way TextView's own setters do, so
        // invalidate is needed for the new shader to show.
        content.invalidate();
    }

    public void setMaskFilter(MaskFilter maskFilter) {
        content.getPaint().setMaskFilter(maskFilter);
        content.invalidate();
    }
}
