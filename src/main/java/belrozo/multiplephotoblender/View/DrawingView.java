/*
 * Lets the user erase parts of a displayed image with finger strokes and undo or redo those
 * erasures. A bitmap passed to setImageBitmap is copied as a baseline, and a second bitmap holding
 * the image is what the view shows and what strokes erase. onTouch builds each stroke as a path
 * and records it with its brush size in two parallel lists, with curIndx marking the last applied
 * stroke. undoChange, redoChange and onDraw rebuild the working bitmap by replaying strokes from
 * the baseline up to curIndx.
 */
package belrozo.multiplephotoblender.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import belrozo.multiplephotoblender.MainActivity;

import java.util.ArrayList;

@SuppressLint("AppCompatCustomView")
public class DrawingView extends ImageView implements View.OnTouchListener {

    /*drawPath is use to store updated path, while tPath stores lines ones at a time*/
    private Path drawPath, tPath;
    /**
     * The paint uses CLEAR mode, so drawing a path makes the pixels it covers transparent instead
     * of adding colour.
     */
    private Paint paint;
    private Canvas drawCanvas;
    /**
     * Mutable copy of the last non-null bitmap given to setImageBitmap; undo and redo restart from
     * it before replaying strokes.
     */
    private Bitmap orgBit;
    private Context ctx;

    /*To store successive changes (initial points and ending points) and corresponding brush-size used */
    private ArrayList changesIndx = new ArrayList(), brushIndx = new ArrayList();
    private float touchX = 0, touchY = 0;
    /**
     * Index of the last applied stroke in changesIndx and brushIndx; -1 means none, and entries
     * after it can be redone.
     */
    private int curIndx = -1;
    private boolean isSelected = false, isTouched = false;
    private int brushSize = 18, tBrushSize = 18;

    public DrawingView(Context c) {
        super(c);
        initPaint(c);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context c) {

        drawPath = new Path();
        tPath = new Path();

        paint = new Paint();//New Paint Object
        paint.setAlpha(0);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE); //Use a line
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR mode erases the drawn pixels
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(getContext(), brushSize)); //Default dp size
        // Blur radius is a quarter of the brush size in dp with a floor of 1: 18 / 4 gives 4 dp,
        // and any size below 4 gives 0, so 1 is used.
        paint.setMaskFilter(new BlurMaskFilter(dpToPx(getContext(), ((brushSize / 4) > 0) ? (brushSize / 4) : 1), BlurMaskFilter.Blur.NORMAL));
        setFocusable(true);
        setFocusableInTouchMode(true);

    }


    /**
     * Registering this view as its own touch listener turns erasing on; passing null turns it off.
     */
    public void enableTouchClear(boolean flag) {
        isSelected = flag;
        if (flag)
            setOnTouchListener(this);
        else
            setOnTouchListener(null);
    }

    public boolean isTouchEnable() {
        return isSelected;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        // drawCanvas stays null until setImageBitmap receives a non-null bitmap, so nothing is
        // erased before that.
        if (drawCanvas != null) {

            // During a stroke only the live path is drawn; clearing the same pixels again on every
            // frame gives the same result.
            if (isTouched) {
                drawCanvas.drawPath(tPath, paint);
            } else {

                // Otherwise strokes 0 to curIndx are replayed, each with its own stored width.
                if (curIndx >= 0) {
                    for (int i = 0; i <= curIndx; i++) {
                        tPath = new Path((Path) changesIndx.get(i));
                        paint.setStrokeWidth(dpToPx(getContext(), (int) brushIndx.get(i)));
                        paint.setMaskFilter(new BlurMaskFilter(dpToPx(getContext(), ((brushSize / 4) > 0) ? (brushSize / 4) : 1), BlurMaskFilter.Blur.NORMAL));
                        drawCanvas.drawPath(tPath, paint);
                        tPath.reset();
                    }
                }
            }

        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();


        // Any other action, such as a cancel, returns false and leaves isTouched unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                // The stroke width is taken from brushSize when the stroke begins.
                paint.setStrokeWidth(dpToPx(getContext(), brushSize));
                paint.setMaskFilter(new BlurMaskFilter(dpToPx(getContext(), ((brushSize / 4) > 0) ? (brushSize / 4) : 1), BlurMaskFilter.Blur.NORMAL));
                tPath = new Path();
                tPath.moveTo(touchX, touchY);
                drawPath.moveTo(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(touchX, touchY);
                tPath.lineTo(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(touchX, touchY);
                tPath.lineTo(touchX, touchY);
                // draw line
                invalidate();

                // store in created temporary paths and corresponding sizes
                changesIndx.add(curIndx + 1, new Path(tPath));
                brushIndx.add(curIndx + 1, brushSize);
                tPath.reset();

                // Increase indexes, since still the undo is not called or not needed
                curIndx++;
                isTouched = false;

                // Maintain indexes , if undo is encountered before developing a new path!!
                clearNextChanges();
                // Called after each completed stroke.
                MainActivity.continueTutAfterErase();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        try {
            if (bm != null) {

                orgBit = bm.copy(Bitmap.Config.ARGB_8888, true);
                // Erasing happens on this separate bitmap holding a drawn copy of the image, so
                // the baseline copy stays intact.
                Bitmap temp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
                drawCanvas = new Canvas();
                drawCanvas.setBitmap(temp);
                drawCanvas.drawBitmap(bm, 0, 0, null);
                super.setImageBitmap(temp);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the view keeps its previous bitmap.
            e.printStackTrace();
        }
    }


    public void undoChange() {
        // Restores the baseline, then replays the first curIndx strokes (indices 0 to curIndx -
        // 1), which leaves out stroke curIndx. With curIndx 2, strokes 0 and 1 are replayed and
        // curIndx becomes 1; with curIndx 0 none are replayed.
        setImageBitmap(orgBit);
        Log.i("testings", " Curindx " + curIndx);
        for (int i = curIndx, j = 0; i > 0; i--, j++) {
            tPath = new Path((Path) changesIndx.get(j));
            paint.setStrokeWidth(dpToPx(getContext(), (int) brushIndx.get(j)));
            paint.setMaskFilter(new BlurMaskFilter(dpToPx(getContext(), ((brushSize / 4) > 0) ? (brushSize / 4) : 1), BlurMaskFilter.Blur.NORMAL));
            drawCanvas.drawPath(tPath, paint);
            tPath.reset();
            Log.i("testings", i + "  " + j + " " + brushIndx.get(j));
        }

        if (curIndx >= 0) {
            curIndx--;
            Log.i("testings", " Curindx " + curIndx);
        }
    }

    public Bitmap getBitmap() {
        return null;
    }

    private int dpToPx(Context c, int pix) {                // convert dp to pixels
        // The result is truncated: 18 dp at a density of 2.625 is 47.25, which becomes 47 px.
        return (int) (pix * c.getResources().getSystem().getDisplayMetrics().density);
    }

    public void redoChange() {
        Log.i("testings", (curIndx + 1 >= changesIndx.size()) + " Curindx " + curIndx + " " + changesIndx.size());

        // Runs only when a stroke exists after curIndx, and then replays strokes 0 to curIndx + 1.
        if (curIndx + 1 < changesIndx.size()) {
            setImageBitmap(orgBit);
            Log.i("testings", " Empty " + ((Path) changesIndx.get(curIndx + 1)).isEmpty());

            for (int i = 0; i <= curIndx + 1; i++) {
                tPath = new Path((Path) changesIndx.get(i));
                paint.setStrokeWidth(dpToPx(getContext(), (int) brushIndx.get(i)));
                paint.setMaskFilter(new BlurMaskFilter(dpToPx(getContext(), ((brushSize / 4) > 0) ? (brushSize / 4) : 1), BlurMaskFilter.Blur.NORMAL));
                drawCanvas.drawPath(tPath, paint);
                tPath.reset();
            }
            curIndx++;
        }


    }

    private void clearNextChanges() {
        int sz = changesIndx.size();
        Log.i("testings", " Curindx " + curIndx + " Size " + sz);

        // i never changes, because each removal shifts the next entry down into i; sz is read
        // again after each pass, so the loop stops once the list holds curIndx + 1 entries. Both
        // lists are trimmed together so their indices stay aligned.
        for (int i = curIndx + 1; i < sz; sz = changesIndx.size()) {
            Log.i("testings", " indx " + i);
            changesIndx.remove(i);
            brushIndx.remove(i);
        }
    }
}
