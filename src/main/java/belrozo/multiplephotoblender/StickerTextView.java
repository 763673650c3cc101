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
public class StickerTextView extends StickerView {

    private TextView textView;

    public StickerTextView(Context context) {
        this(context, new TextView(context));
    }

    private StickerTextView(Context context, TextView textView) {
        super(context, textView);
        this.textView = textView;
        textView.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setTextcolor(int color) {
        textView.setTextColor(color);
    }

    public void setShader(Shader shader) {
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    public void setMaskFilter(MaskFilter maskFilter) {
        textView.getPaint().setMaskFilter(maskFilter);
        textView.invalidate();
    }
}
