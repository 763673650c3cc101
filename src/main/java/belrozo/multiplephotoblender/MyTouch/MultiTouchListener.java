/*
 * Moves, scales and rotates the view it is set on by changing its translation, scale and rotation,
 * not its layout. A first finger records its raw screen position for dragging. A second finger
 * snapshots the finger spacing, angle, scale and rotation, and every later move with two or more
 * fingers sets scale and rotation relative to that snapshot. The dragging flag links the two
 * modes, so a drag resumes without a jump once fingers lift.
 */
package belrozo.multiplephotoblender.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a blended layer: one finger drags it, two fingers pinch-scale and rotate it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private boolean dragging;
    private float startSpan, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                float[] span = span(view, event);
                startSpan = (float) Math.hypot(span[0], span[1]);
                startAngle = (float) Math.toDegrees(Math.atan2(span[1], span[0]));
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                dragging = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The finger left may not be the first one: the drag starts afresh on its next move.
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float[] now = span(view, event);
                    float spacing = (float) Math.hypot(now[0], now[1]);
                    if (startSpan > 0 && spacing > 0) {
                        // Scale follows the change in spacing: fingers 100 px apart at the
                        // snapshot with scale 1, now 150 px apart, give a scale of 1.5.
                        float scale = startScale * spacing / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    float angle = (float) Math.toDegrees(Math.atan2(now[1], now[0]));
                    // A finger pair that has turned from 10° to 40° adds 30° to the rotation held
                    // at the snapshot.
                    view.setRotation(startRotation + angle - startAngle);
                } else {
                    // After a pinch the flag is false, so the first single-finger move only
                    // records the position and does not move the view.
                    if (dragging) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = true;
                }
                break;
        }
        // Consuming every event, including ones not handled, keeps the later moves of the gesture
        // coming to this listener.
        return true;
    }

    /**
     * The line from the first finger to the second in the parent's coordinates, so that the view's
     * own scale and rotation do not change it.
     */
    private static float[] span(View view, MotionEvent event) {
        float[] span = {event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)};
        view.getMatrix().mapVectors(span);
        return span;
    }
}
