/*
 * Builds a FrameLayout holding the content view with a border view stacked over it, and drags the
 * whole sticker by changing its x and y. The content type is fixed by the subclass, which reaches
 * it through the protected field. The border can be hidden without changing the layout.
 */
package belrozo.multiplephotoblender;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sticker on the editor's canvas: its content with a frame around it, its control item, and
 * moved by the finger. It sizes itself to its content and starts in the canvas' centre.
 */
public class StickerView<V extends View> extends FrameLayout {

    protected V content;
    private View frame;
    private float lastX, lastY;

    StickerView(Context context, V content) {
        super(context);
        this.content = content;
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);
        frame = new View(context);
        frame.setBackground(border);
        // Added after the content, the border draws on top, and MATCH_PARENT gives it the size of
        // the frame, which wraps the content.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setControlItemsHidden(boolean hidden) {
        frame.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the sticker itself moves under the
                // finger, which would shift view-local positions by each step's own movement.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
