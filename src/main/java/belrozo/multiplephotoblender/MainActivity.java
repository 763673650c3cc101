/*
 * Builds a layered picture: a background image plus any number of photo layers whose edges are
 * blurred, which the user can then adjust, erase and export. A background comes from a bundled
 * drawable, the camera or the gallery; it is fitted to layersLayout's size and shown in imageView.
 * A layer photo is resampled into MUS.png, cropped in CropActivity and read back from
 * CropActivity.croppedBitmap. addImage then wraps it in its own RelativeLayout inside
 * layersLayout. The seek bars, undo, redo, erase and delete all act on the static
 * currentDrawingView, and the re-blur listeners always start from the static sourceBitmap. A
 * tutorial step, stored under "tut" in the default SharedPreferences, is advanced in several
 * handlers, and each step enables or disables particular buttons.
 */
package belrozo.multiplephotoblender;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import belrozo.multiplephotoblender.MyTouch.MultiTouchListener;
import belrozo.multiplephotoblender.View.DrawingView;
import belrozo.multiplephotoblender.activity.CropActivity;
import belrozo.multiplephotoblender.activity.ImageEditActivity;
import belrozo.multiplephotoblender.adapter.RecyclerResAdapter;
import belrozo.multiplephotoblender.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener so onTouch can drag, pinch-scale and rotate a layer container whose
 * first child is a DrawingView.
 */
public class MainActivity  extends Activity
        implements OnTouchListener
{
    /**
     * A path matches when it ends with one of these exact strings under endsWith, which is
     * case-sensitive. A name ending in ".Png" or ".Jpg" therefore matches none of them.
     */
    private String[] extensions = new String[] {"png", "jpg", "jpeg","JPG","JPEG"};
    /**
     * IMAGE_PICK and IMAGE_CAPTURE go through CropActivity and add a blended layer.
     * IMAGE_PICK_BACKGROUND and IMAGE_CAPTURE_BACKGROUND set the background directly.
     */
    private final static int IMAGE_CAPTURE = 2;
    private final static int IMAGE_CAPTURE_BACKGROUND = 4;
    /**
     * Request code for CropActivity. Its result is not read from the returned Intent but from the
     * static CropActivity.croppedBitmap.
     */
    private final static int IMAGE_CROP = 5;
    private final static int IMAGE_PICK = 1;
    private final static int IMAGE_PICK_BACKGROUND = 3;
    /**
     * Filled by DoneClickListener with a copy of canvasLayout's drawing cache, rescaled by
     * fitBitmapToLayout, just before ImageEditActivity is started.
     */
    public static Bitmap resultBitmap;
    /**
     * The cropped bitmap last taken from CropActivity.croppedBitmap on an IMAGE_CROP result.
     */
    public static Bitmap bitmap1;
    /**
     * The unblurred bitmap of the most recently added layer. Both blur listeners rebuild the
     * blurred image from this bitmap, and addImage replaces it each time a layer is added.
     */
    public static Bitmap sourceBitmap;
    /**
     * The current background after fitBitmapToLayout. It is set by the ten background buttons and
     * the camera and gallery loaders, and ProgressDismissListener reads it.
     */
    public static Bitmap bitmap;
    /**
     * The layer that undo, redo, delete, alpha, blur and erase act on. It is null at start, after
     * start-over and after delete. Most handlers check for null first, and AlphaSeekBarListener
     * instead catches the exception.
     */
    public static DrawingView currentDrawingView;
    private Animation bottomUp;
    private Animation bottomDown;


    private boolean isAppInstalled;
    private static final int PERMISSIONS_REQUEST = 100;
    int unusedCount;
    private int unusedIndex;

    private RecyclerView category_recyclerview;


    private  RecyclerResAdapter categoryAdapter;


    private List images;

    /**
     * Starting blur radius. It is overwritten by addImage with a sixth of the new photo's shorter
     * side, and by both blur listeners with their progress.
     */
    int blurRadius = 150;
    private static SeekBar clear_seek;



    /**
     * Kept in a field so that addImage can detach it while it resets the bar's range and progress,
     * and then attach it again.
     */
    private SeekBar.OnSeekBarChangeListener sideblurSeekBarChangeListener;



    private ArrayList categoryName;




    private String firstCategory;

    private static final int PICK_IMAGE_REQUEST = 0x59;

    private ImageView back2;
    private SharedPreferences appPreferences;
    private SharedPreferences ratePreferences;

    ImageView imageView;

    /**
     * These views are static so that the static continueTutAfterErase and the inner listener
     * classes can enable and disable them.
     */
    static ImageView backsView;
    static ImageView camGalView;

    static ImageView opacityView;
    static ImageView clearButtonView;

    static ImageView doneView;



    // Alternative Background
    private Button backgroundButton1;
    private Button backgroundButton2;
    private Button backgroundButton3;
    private Button backgroundButton4;
    private Button backgroundButton5;
    private Button backgroundButton6;
    private Button backgroundButton7;
    private Button backgroundButton8;
    private Button backgroundButton9;
    private Button backgroundButton10;

    static RelativeLayout seekLayout;

    static Button startOverButton;
    static Button deleteButton;
    RelativeLayout.LayoutParams parms;

    /**
     * Both names end up pointing at the same SeekBar object as clear_seek once onCreate has run.
     */
    static SeekBar opacitySeek,blurRadiusSeek;
    static RelativeLayout tabsLayout;

    /**
     * Drives BlurSeekBarListener, which sets the blur radius of the current layer. addImage sets
     * it to 15.
     */
    public static SeekBar seek;
    /**
     * Drives AlphaSeekBarListener, which sets the image alpha of the current layer. addImage sets
     * it to 125.
     */
    public static SeekBar sideblur_seek;
    private static Button undo;
    private static Button redo;
    private LinearLayout ll_back;

    private RelativeLayout forcalrel;


    LinearLayout galleryLayout;
    private LinearLayout ll_adjust;
    private LinearLayout ll_erase;

    RelativeLayout canvasLayout;

    RelativeLayout layersLayout;

    private RelativeLayout category_lay;
    private static RelativeLayout backs_rel;
    static RelativeLayout clearLayout;

    private InterstitialAd mInterstitialAdMob;
    /**
     * Gesture states for onTouch. DRAG begins with one finger down, ZOOM with a second finger once
     * the fingers are more than 10 px apart, and NONE when any extra finger is lifted.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing captured at the second pointer down. Every later scale ratio is measured
     * against it.
     */
    private float oldDist = 1f;
    /**
     * Angle of the two-finger line captured at the second pointer down.
     */
    private float startAngle = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;
    static SharedPreferences tutorialPrefs;
    private Button colorback;

    private Button galleryBackgroundButton;
    /**
     * Set to true whenever tabsLayout is hidden and to false when BackClickListener shows it, so
     * the flag holds the opposite of the tabs' visibility.
     */
    static Boolean tabsVisible = true;
    static Boolean resetFlag = true;
    /**
     * Filled from the display metrics in onCreate. The larger of the two is the size bound passed
     * to ImageUtils.resampleImageAndSaveToNewLocation.
     */
    int screenHeight = 0,screenWidth = 0;
    private float startX;
    private float startY;
    /**
     * imageFromGallery and backgroundFromGallery store the picked URI here. imageFromCamera and
     * backgroundFromCamera read whatever value these fields already hold.
     */
    private Uri selectedImage,selectedBackground;
    private LinearLayout footer;
    private int CLICK_ACTION_THRESHOLD = 200;





    /**
     * Moves a layer by changing its layout margins, and on two fingers scales and rotates the
     * layer itself. It also points currentDrawingView at the touched layer's first child.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        RelativeLayout owner=(RelativeLayout) view;

        owner.setDrawingCacheEnabled(true);
        owner.buildDrawingCache();
        owner.getDrawingCache();
        // In a layer built by addImage, child 0 is the hidden, unblurred DrawingView, not the
        // visible blurred one.
        currentDrawingView = (DrawingView) owner.getChildAt(0);
        // Masking with ACTION_MASK strips the pointer index, so a second or third finger going
        // down still matches ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                startX = event.getX();
                startY = event.getY();
                parms = (RelativeLayout.LayoutParams) owner.getLayoutParams();
                // dx and dy keep the offset between the raw touch and the current margins.
                // Example: a raw x of 300 with leftMargin 100 gives dx 200, so moving to raw x 350
                // sets leftMargin to 150.
                dx = event.getRawX() - parms.leftMargin;
                dy = event.getRawY() - parms.topMargin;
                mode = DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                oldDist = spacing(event);

                // With fingers 10 px or closer, the mode stays DRAG, so the later division by
                // oldDist never uses a near-zero spacing.
                if (oldDist > 10f) {
                    mode = ZOOM;
                }

                startAngle = rotation(event);
                break;

            // Lifting any extra finger stops both drag and zoom until the next ACTION_DOWN starts
            // a new gesture.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    x = event.getRawX();
                    y = event.getRawY();

                    parms.leftMargin = (int) (x - dx);
                    parms.topMargin = (int) (y - dy);
                    parms.rightMargin = 0;
                    parms.bottomMargin = 0;
                    // Example: leftMargin 150 and width 400 give rightMargin 2150. A width of
                    // MATCH_PARENT or WRAP_CONTENT is a negative constant and yields a smaller
                    // number.
                    parms.rightMargin = parms.leftMargin + (5 * parms.width);
                    parms.bottomMargin = parms.topMargin + (10 * parms.height);

                    owner.setLayoutParams(parms);
                } else if (mode == ZOOM) {
                    // Only an exact two-finger gesture is handled. With three fingers down, the
                    // move events change nothing.
                    if (event.getPointerCount() == 2) {

                        newRot = rotation(event);

                        // The angle is measured from startAngle, which is not updated during the
                        // gesture, and rotationBy adds that whole angle on every move event.
                        angle = newRot - startAngle;
                        x = event.getRawX();
                        y = event.getRawY();

                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            // oldDist stays fixed while the current scale keeps growing, so the
                            // two compound. Example: spacing 200 to 220 at scale 1.0 gives 1.1,
                            // and a next move at 230 gives 230/200*1.1 = 1.265.
                            float scale = (newDist / oldDist) * owner.getScaleX();
                            // A computed scale of 0.6 or less is ignored, and the layer keeps its
                            // last scale.
                            if (scale > .6) {
                                scalediff = scale;
                                owner.setScaleX(scale);
                                owner.setScaleY(scale);


                            }

                        }
                        owner.animate()
                                .rotationBy(angle)
                                .setDuration(0)
                                .setInterpolator(new LinearInterpolator())
                                .start();

                        x = event.getRawX();
                        y = event.getRawY();


                        // scalediff is the last accepted scale, so the margins shift by only about
                        // one pixel. Example: x - dx = 150 with scale 1.1 gives leftMargin 151.
                        parms.leftMargin = (int) (x - dx + scalediff);
                        parms.topMargin = (int) (y - dy + scalediff);
                        parms.rightMargin = 0;
                        parms.bottomMargin = 0;
                        parms.rightMargin = parms.leftMargin + (5 * parms.width);
                        parms.bottomMargin = parms.topMargin + (10 * parms.height);

                        owner.setLayoutParams(parms);
                    }
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, which is needed for the later move and up events of
        // the gesture to arrive here.
        return true;
    }

    /**
     * Returns the angle, in degrees from -180 to 180, of the line from pointer 1 to pointer 0.
     * Example: deltas of 100 and 100 give 45. The event must hold at least two pointers.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * dx and dy hold the grab offset from ACTION_DOWN, x and y the last raw touch point, and angle
     * the rotation step from the last two-finger move.
     */
    float dx = 0, dy = 0, x = 0, y = 0, angle = 0;

    float scalediff;
    /**
     * Euclidean distance between the first two pointers. Example: deltas of 30 and 40 give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Fades the borders of source to transparent. The method first paints a blurred, opaque
     * rectangle inset by radius on every side, which leaves a soft alpha mask. It then draws
     * source with SRC_IN, so each source pixel keeps only the mask's alpha. Example: 600x400 with
     * radius 66 gives the rectangle (66,66)-(534,334), blurred outward over about 66 px. Any
     * exception is printed, and the unchanged source is returned.
     */
    static Bitmap applySideBlur(Bitmap source, int radius) {

        try {

            Bitmap bmOut = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(), source.getConfig());
            Canvas canvas = new Canvas(bmOut);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
            Path path = new Path();
            path.moveTo(radius, radius);
            path.lineTo(canvas.getWidth() - radius, radius);
            path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
            path.lineTo(radius, canvas.getHeight() - radius);
            path.lineTo(radius, radius);
            path.close();
            canvas.drawPath(path, paint);
            // SRC_IN keeps the destination's alpha and the source's colour, so the bitmap shows
            // only where the blurred rectangle was painted.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            return bmOut;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return source;
    }



    /**
     * True only when DCIM/.Background/<counter> is a directory that lists at least one entry,
     * whether file or subdirectory.
     */
    private boolean checkCounter(String counter) {
        File folder = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM)
                .toString()+"/.Background/"+counter);
        return folder.isDirectory() && folder.listFiles() != null && (folder.listFiles().length > 0);
    }


    /**
     * Acts only at tutorial step 0. It hides the tabs, leaves only the camera/gallery button
     * enabled among the tutorial controls, and stores step 1. commit writes synchronously, so the
     * next read already sees the new step.
     */
    private void continueTut()
    {
        int tutPos = tutorialPrefs.getInt("tut", 0);
        if (tutPos == 0)
        {
            tabsLayout.setVisibility(View.GONE);
            tabsVisible = true;
            backsView.setEnabled(false);
            camGalView.setEnabled(true);
            opacityView.setEnabled(false);
            clearButtonView.setEnabled(false);

            startOverButton.setEnabled(false);
            deleteButton.setEnabled(false);

            Editor tutEditor = tutorialPrefs.edit();
            tutEditor.putInt("tut", 1);
            tutEditor.commit();
        }
    }




    /**
     * Moves the tutorial from step 4 to step 5 and disables the listed controls. It is static and
     * uses only static fields, so it can run without an instance. tutorialPrefs is assigned only
     * in onCreate, so this needs onCreate to have run first.
     */
    public static void continueTutAfterErase(){
        int tutPos = tutorialPrefs.getInt("tut", 0);


        if (tutPos == 4)
        {
            backsView.setEnabled(false);
            camGalView.setEnabled(false);
            opacityView.setEnabled(false);

            startOverButton.setEnabled(false);
            deleteButton.setEnabled(false);
            Editor tutEditor = tutorialPrefs.edit();
            tutEditor.putInt("tut", 5);
            tutEditor.commit();
        }
    }

    /**
     * Collects the images of category i under DCIM/.Background, newest first, and builds a
     * RecyclerResAdapter over them. This method does not set the adapter on a RecyclerView.
     */
    private void getAllDrawable(String i) {

        images = loadAllImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString(), i);
        categoryAdapter = new RecyclerResAdapter(this, images);

    }


    /**
     * Resolves a content URI to a file path. A null cursor falls back to the URI's own path.
     * Otherwise the path is the DATA column of the first row. Any exception is printed, the cursor
     * is closed, and null is returned.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentURI, null, null, null, null);
            if (cursor == null) {
                return contentURI.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(idx);
                cursor.close();
                return path;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            if (cursor != null) cursor.close();
        }
        return null;
    }


    /**
     * Appends the default category label first and then the name of every entry in
     * DCIM/.Background, files included, in the order listFiles returns them. categoryName must
     * already exist, which onResume ensures.
     */
    private void getallList() {


        // The directory comes from File(parent, child), which joins with a separator, so the
        // trailing slash on ".Background/" has no effect.
        File fold = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), ".Background/");

        categoryName.add(getResources().getString(R.string.default_cat));

        if (fold.exists() && fold.listFiles() != null) {
            for (final File fileEntry : fold.listFiles()) {
                categoryName.add(fileEntry.getName());
            }

        }
    }


    /**
     * Resamples the photo at selectedImage into MUS.png on external storage, then opens
     * CropActivity on that file. The cropped result comes back as IMAGE_CROP. resultCode and data
     * are not read.
     */
    private void imageFromCamera(int resultCode, Intent data) {
        try {

            String path = getRealPathFromURI(selectedImage);
            String uploadDestinationPath = Environment.getExternalStorageDirectory() +"/MUS.png";
            try {
                // The bound is the longer screen side, e.g. 1920 on a 1080x1920 display. A failed
                // resample is logged and told, and CropActivity is not started.
                ImageUtils.resampleImageAndSaveToNewLocation(path,uploadDestinationPath,(screenWidth>screenHeight) ? screenWidth : screenHeight);
            }catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_import), Toast.LENGTH_SHORT).show();
                return;
            }

            Intent in = new Intent(this,CropActivity.class);
            in.putExtra("uri",uploadDestinationPath);
            this.startActivityForResult(in, IMAGE_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the background from a camera shot. The photo is resampled into MUS.png, decoded, fitted
     * and shown. canvasLayout is sized to the bitmap and the panels are hidden. Only
     * Resources.NotFoundException is caught here; anything else propagates to onActivityResult's
     * catch.
     */
    private void backgroundFromCamera(int resultCode, Intent data) {
        try {

            String path = getRealPathFromURI(selectedBackground);
            String uploadDestinationPath = Environment.getExternalStorageDirectory() +"/MUS.png";
            try {
                // The bound is the same longer screen side used by imageFromCamera. A failure
                // shows the import toast and leaves the current background unchanged.
                ImageUtils.resampleImageAndSaveToNewLocation(path,uploadDestinationPath,(screenWidth>screenHeight) ? screenWidth : screenHeight);
            }catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_import), Toast.LENGTH_SHORT).show();
                return;
            }

            // Here the resampled copy is decoded, not the original file. A null decode, from an
            // unreadable or non-image file, shows the toast and stops.
            bitmap = BitmapFactory.decodeFile(uploadDestinationPath);
            if(bitmap==null)
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_import), Toast.LENGTH_SHORT).show();
                return;
            }

            bitmap = fitBitmapToLayout(bitmap);

            imageView.setImageBitmap(bitmap);


            canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            // Gives canvasLayout the exact pixel size of the fitted background, so the capture in
            // DoneClickListener has that size.
            canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    bitmap.getWidth(), bitmap.getHeight()));


            seekLayout.setVisibility(View.GONE);
            resetFlag=true;
            tabsLayout.setVisibility(View.GONE);
            tabsVisible = true;

            // Same step 0 to step 1 transition as continueTut, except that clearButtonView's
            // enabled state is left alone.
            int tutPos = tutorialPrefs.getInt("tut", 0);
            if (tutPos == 0)
            {
                tabsLayout.setVisibility(View.GONE);
                tabsVisible = true;
                backsView.setEnabled(false);
                camGalView.setEnabled(true);
                opacityView.setEnabled(false);

                startOverButton.setEnabled(false);
                deleteButton.setEnabled(false);

                Editor tutEditor = tutorialPrefs.edit();
                tutEditor.putInt("tut", 1);
                tutEditor.commit();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the picked URI, resamples that file into MUS.png, and starts CropActivity. If data is
     * null, the NullPointerException from getData is caught by the catch block below.
     */
    private void imageFromGallery(int resultCode, Intent data) {
        try {

            selectedImage = data.getData();
            String path = getRealPathFromURI(selectedImage);
            String uploadDestinationPath = Environment.getExternalStorageDirectory() +"/MUS.png";
            try {
                ImageUtils.resampleImageAndSaveToNewLocation(path,uploadDestinationPath,(screenWidth>screenHeight) ? screenWidth : screenHeight);
            }catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_import), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent in = new Intent(this,CropActivity.class);
            in.putExtra("uri",uploadDestinationPath);
            this.startActivityForResult(in, IMAGE_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gallery result loaded straight as the background. Unlike backgroundFromCamera, it decodes the
     * picked file's own path; the resampled MUS.png is written but not read here.
     */
    private void backgroundFromGallery(int resultCode, Intent data) {
        try {
            // If data is null, the NullPointerException is not a NotFoundException and so
            // propagates; onActivityResult's catch then prints it.
            selectedBackground = data.getData();

            String path = getRealPathFromURI(selectedBackground);
            String uploadDestinationPath = Environment.getExternalStorageDirectory() +"/MUS.png";
            try {
                ImageUtils.resampleImageAndSaveToNewLocation(path,uploadDestinationPath,(screenWidth>screenHeight) ? screenWidth : screenHeight);
            }catch (Exception e)
            {
                // A resample failure is only printed. Decoding below still goes ahead from the
                // original path.
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeFile(path);
            if(bitmap==null)
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_import), Toast.LENGTH_SHORT).show();
                return;
            }

            bitmap = fitBitmapToLayout(bitmap);

            imageView.setImageBitmap(bitmap);


            canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    bitmap.getWidth(), bitmap.getHeight()));



            seekLayout.setVisibility(View.GONE);
            resetFlag=true;
            tabsLayout.setVisibility(View.GONE);
            tabsVisible = true;

            // Same step 0 to step 1 transition as in backgroundFromCamera.
            int tutPos = tutorialPrefs.getInt("tut", 0);
            if (tutPos == 0)
            {
                tabsLayout.setVisibility(View.GONE);
                tabsVisible = true;
                backsView.setEnabled(false);
                camGalView.setEnabled(true);
                opacityView.setEnabled(false);

                startOverButton.setEnabled(false);
                deleteButton.setEnabled(false);

                Editor tutEditor = tutorialPrefs.edit();
                tutEditor.putInt("tut", 1);
                tutEditor.commit();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        category_recyclerview = (RecyclerView) findViewById(R.id.sticker_recyclerview);
        // setHasFixedSize tells the RecyclerView that adapter changes never change its own size,
        // which lets it skip some relayouts.
        category_recyclerview.setHasFixedSize(true);
    }


    /**
     * True only when an active network exists and reports itself connected. getActiveNetworkInfo
     * returns null when there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds the image list for one category folder. Files are keyed by lastModified, the keys are
     * sorted ascending, and the list is read backwards. Two files with the same modification time
     * share a key, so only the last one put remains. A missing or empty folder gives an empty
     * list.
     */
    private List loadAllImages(String parent , String child)
    {
        Map<Long, Uri> tree = new HashMap<Long, Uri>();

        _assemble(tree, new File(parent , "/.Background/"+child));
        if (tree.size() == 0)
            return new ArrayList<Uri>();

        List<Long> keys = new ArrayList<Long> (tree.keySet());
        Collections.sort( keys );

        // newest first
        List<Uri> list = new ArrayList<Uri>();
        int pos = keys.size();
        while (--pos >= 0)
        {
            list.add(tree.get(keys.get(pos)));
        }

        return list;
    }

    // collects the image files directly inside root, keyed by modification time
    private void _assemble(Map<Long, Uri> tree , File root) {
        // A null or non-directory root leaves the map empty, so loadAllImages returns an empty
        // list.
        if (root == null || !root.isDirectory())
            return;

        File[] list = root.listFiles();
        if (list == null || list.length == 0)
            return;

        // Only files directly inside root are taken. Subdirectories are skipped, not searched.
        for (File f : list)
        {
            if (!f.isDirectory())
            {
                for(String ext: extensions) {
                    if(f.getAbsolutePath().endsWith(ext)) {
                        tree.put(f.lastModified(), Uri.fromFile(f));
                    }
                }
            }
        }
    }
    /**
     * Deletes any MediaStore image rows whose DATA column equals this path, so the gallery stops
     * listing the file. The path is placed inside single quotes in the selection. Failures are
     * printed.
     */
    private void removeImageGallery(File fdelete){
        try
        {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "='" + fdelete.getPath() + "'", null );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Scales bm to fit inside layersLayout's current size, keeping its aspect ratio. This must run
     * after layersLayout has been laid out. A zero width or height gives a zero target size, and
     * createScaledBitmap rejects that with IllegalArgumentException. The filter flag is false, so
     * no bilinear filtering is applied.
     */
    final Bitmap fitBitmapToLayout(Bitmap bm) {
        float maxL = layersLayout.getWidth();
        float maxH = layersLayout.getHeight();

        isNetworkAvailable();

        float imL = bm.getWidth();
        float imH = bm.getHeight();
        // xRatio is width over height and yRatio its inverse. Comparing xRatio with the layout's
        // own ratio decides which side of the layout limits the fit.
        float xRatio = imL/imH;
        float yRatio = imH/imL;


        // images narrower in shape than the layout are scaled to its height, wider ones to its width
        if (xRatio <= maxL / maxH) {
            // Example with a 1080x1500 layout: a 600x1000 image becomes 900x1500, and an 800x600
            // image becomes 1080x810 below, so neither side exceeds the layout.
            bm = Bitmap.createScaledBitmap(bm,(int)(maxH * xRatio),(int)maxH,false);
        }
        else{
            bm = Bitmap.createScaledBitmap(bm,(int)maxL,(int)(maxL*yRatio),false);
        }
        return bm;
    }

    /**
     * Adds bmp as a new top layer and makes it current. The container holds a hidden DrawingView
     * with the original image, a visible DrawingView with the side-blurred image at alpha 125, and
     * a gone ImageView. The blur bar's range and radius are reset from bmp's size. The container
     * gets a MultiTouchListener for moving it.
     */
    public void addImage(Bitmap bmp)
    {
        RelativeLayout relativeLayout = new RelativeLayout(this.getApplicationContext());
        DrawingView drawingView1=new DrawingView(this.getApplicationContext());
        ImageView imageView1=new ImageView(this.getApplicationContext());
        imageView1.setImageBitmap(bmp);
        drawingView1.setImageBitmap(bmp);
        // The blur listeners always re-blur from this bitmap, so it must be set before any
        // listener can fire for the new layer.
        sourceBitmap = bmp;
        drawingView1.setVisibility(View.INVISIBLE);
        relativeLayout.addView(drawingView1);
        DrawingView drawingView=new DrawingView(this.getApplicationContext());

        // The listener is detached first because setMax and setProgress can fire
        // onProgressChanged. That would re-blur the previous currentDrawingView using the new
        // sourceBitmap.
        blurRadiusSeek.setOnSeekBarChangeListener(null);
        // The branch picks the smaller side of bmp: max is a third of it and the starting radius
        // a sixth. Example: 600x400 gives max 133 and radius 66.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if(width < height){
            blurRadiusSeek.setMax(width/3);
            blurRadiusSeek.setProgress(width/6);
            blurRadius = width/6;
        } else{
            blurRadiusSeek.setMax(height/3);
            blurRadiusSeek.setProgress(height/6);
            blurRadius = height/6;
        }

        // contentDescription holds the radius as text, for example "66". The blur listeners
        // rewrite it whenever the radius changes.
        drawingView.setImageBitmap(applySideBlur(bmp, blurRadius));
        drawingView.setContentDescription(""+blurRadius);

        // On Jelly Bean and below, the deprecated ImageView.setAlpha(int) is used. Both calls take
        // 0 to 255, so 125 is about half opaque.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            drawingView.setAlpha(125);
        } else{
            drawingView.setImageAlpha(125);
        }


        // Children are drawn in the order they are added: the hidden original at index 0, the
        // blurred view at 1, and the gone ImageView at 2.
        imageView1.setVisibility(View.GONE);
        relativeLayout.addView(drawingView);
        relativeLayout.addView(imageView1);

        currentDrawingView = drawingView;
        blurRadiusSeek.setOnSeekBarChangeListener(sideblurSeekBarChangeListener);



        // Layers get MultiTouchListener, not this activity's onTouch, so dragging them does not go
        // through onTouch above.
        relativeLayout.setOnTouchListener(new MultiTouchListener());


        currentDrawingView = drawingView;


        // Added last, so it draws above every earlier layer.
        layersLayout.addView(relativeLayout);
        // If seek was not already at 15, BlurSeekBarListener fires and re-blurs the new layer at
        // radius 15, which replaces the radius chosen above. The alpha bar likewise fires only if
        // its value changes.
        seek.setProgress(15);
        sideblur_seek.setProgress(125);

    }
    /**
     * Any result other than RESULT_OK, such as a cancelled pick, is ignored. Each case catches and
     * prints its own exceptions, so a failed import never ends the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent selectedImage) {
        super.onActivityResult(requestCode, resultCode, selectedImage);

        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case IMAGE_CAPTURE:
                    try {

                        imageFromCamera(resultCode, selectedImage);
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    break;

                case IMAGE_CROP:
                    try {

                        // CropActivity hands its result over through a static field, not through
                        // the returned Intent.
                        bitmap1 = CropActivity.croppedBitmap;
                        if(bitmap1 == null)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_import), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        addImage(bitmap1);

                        // Adding the first layer moves the tutorial from step 1 to step 2 and
                        // enables the opacity and clear controls.
                        if (tutorialPrefs.getInt("tut", 0) == 1)
                        {
                            backsView.setEnabled(false);
                            camGalView.setEnabled(false);
                            opacityView.setEnabled(true);
                            clearButtonView.setEnabled(true);
                            startOverButton.setEnabled(false);
                            deleteButton.setEnabled(false);
                            Editor tutEditor = tutorialPrefs.edit();
                            tutEditor.putInt("tut", 2);
                            tutEditor.commit();
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    break;







                case IMAGE_CAPTURE_BACKGROUND:
                    try {
                        backgroundFromCamera(resultCode, selectedImage);
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    break;


                case IMAGE_PICK_BACKGROUND:
                    try {
                        backgroundFromGallery(resultCode, selectedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;




                case IMAGE_PICK:
                    try {
                        imageFromGallery(resultCode, selectedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * Finishes directly, with no confirmation, whatever layers are on screen.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
    /**
     * Finds the views, sets up the seek bars, checks runtime permissions, reads the screen size
     * and attaches every click and seek listener. The shared seek bar and the background buttons
     * must be set up before any layer exists, because addImage relies on blurRadiusSeek and
     * layersLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        galleryLayout = (LinearLayout) findViewById(R.id.ll_gallery);

        ll_adjust = (LinearLayout) findViewById(R.id.ll_adjust);

        ll_erase = (LinearLayout) findViewById(R.id.ll_erase);

        back2 = (ImageView) findViewById(R.id.back2);
        imageView = (ImageView) findViewById(R.id.image);
        camGalView = (ImageView) findViewById(R.id.camgal);

        backsView = (ImageView) findViewById(R.id.backs);


        opacityView = (ImageView) findViewById(R.id.opacity);


        doneView = (ImageView) findViewById(R.id.done);


        deleteButton = (Button) findViewById(R.id.delete);
        startOverButton = (Button) findViewById(R.id.startover);
        undo = (Button) findViewById(R.id.undo);
        redo = (Button) findViewById(R.id.redo);

        tabsLayout = (RelativeLayout) findViewById(R.id.tabs_lay);
        category_lay = (RelativeLayout) findViewById(R.id.sticker_container);

        initRecyclerView();

        clear_seek = (SeekBar) findViewById(R.id.clear_seek);
        // clear_seek is configured three times in a row: 30/18 here, then 255/125 as opacitySeek,
        // then 300/150 as blurRadiusSeek.
        clear_seek.setMax(30);
        clear_seek.setProgress(18);

        colorback = (Button) findViewById(R.id.colorback);
        galleryBackgroundButton = (Button) findViewById(R.id.gal1);
        forcalrel = (RelativeLayout) findViewById(R.id.forcalrel);

        footer = (LinearLayout) findViewById(R.id.footer);
        footer.setVisibility(View.INVISIBLE);


        seek = (SeekBar) findViewById(R.id.seek);

        // the opacity and blur radius controls share the clear seek bar
        opacitySeek = clear_seek;
        opacitySeek.setMax(255);
        opacitySeek.setProgress(125);

        sideblur_seek = (SeekBar) findViewById(R.id.sideblur_seek);

        blurRadiusSeek = clear_seek;

        // The last configuration wins. The shared bar ends with max 300 and progress 150, the
        // initial blurRadius.
        blurRadiusSeek.setMax(300);
        blurRadiusSeek.setProgress(blurRadius);



        canvasLayout = (RelativeLayout)findViewById(R.id.rel);


        layersLayout = (RelativeLayout)findViewById(R.id.rel1);



        backs_rel =(RelativeLayout) findViewById(R.id.backs_rel);
        seekLayout = (RelativeLayout) findViewById(R.id.seek_rel);

        backgroundButton1 = (Button) findViewById(R.id.b1);
        backgroundButton2 = (Button) findViewById(R.id.b2);
        backgroundButton3 = (Button) findViewById(R.id.b3);
        backgroundButton4 = (Button) findViewById(R.id.b4);
        backgroundButton5 = (Button) findViewById(R.id.b5);
        backgroundButton6 = (Button) findViewById(R.id.b6);
        backgroundButton7 = (Button) findViewById(R.id.b7);
        backgroundButton8 = (Button) findViewById(R.id.b8);
        backgroundButton9 = (Button) findViewById(R.id.b9);
        backgroundButton10 = (Button) findViewById(R.id.b10);


        clearButtonView  = (ImageView) findViewById(R.id.btn_clear);
        clearLayout = (RelativeLayout) findViewById(R.id.clear_rel);





        bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_up);

        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_down);


        // The footer is shown and slides in with the bottom_up animation.
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(bottomUp);

        PreferenceManager.getDefaultSharedPreferences(MainActivity.this );


        appPreferences = PreferenceManager.getDefaultSharedPreferences(this );
        isAppInstalled = appPreferences.getBoolean("isAppInstalled",false);


        // Runtime permissions exist only from Android M. If any of camera, read storage or write
        // storage is missing, the explanation dialog opens before the permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                    (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                    (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                permissionDialog();


            }
        }


        // Static, so the listeners and continueTutAfterErase read the same preferences. It is
        // assigned only here.
        tutorialPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;



        new ImagePickListener(this);

        ll_erase.setOnClickListener(new EraseClickListener());

        // After its first click, AddPhotoClickListener replaces itself on galleryLayout with
        // PickClickListener.
        galleryLayout.setOnClickListener(new AddPhotoClickListener(this));



        ll_back.setOnClickListener(new BackClickListener());

        ll_adjust.setOnClickListener(new AdjustClickListener());



        sideblurSeekBarChangeListener = new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seek, final int progress, boolean b){
                if (currentDrawingView != null) {

                    // Each change rebuilds the blurred image from the unblurred sourceBitmap, so
                    // repeated moves never blur an already blurred image.
                    currentDrawingView.setImageBitmap(applySideBlur(sourceBitmap, progress));




                    currentDrawingView.setContentDescription(""+progress);
                    blurRadius = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0){

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0)
            {
                // Advances the step from 3 to 4 when the user lets go of the bar. The same check
                // runs in AlphaSeekBarListener and BlurSeekBarListener.
                int tutPos = tutorialPrefs.getInt("tut", 0);
                // Moves the tutorial from step 3 to step 4 when the user lets go of the bar.
                // doneView is disabled and the erase control enabled.
                if (tutPos == 3)
                {
                    backsView.setEnabled(false);
                    camGalView.setEnabled(false);
                    opacityView.setEnabled(false);

                    startOverButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                    doneView.setEnabled(false);
                    clearButtonView.setEnabled(true);
                    Editor tutEditor = tutorialPrefs.edit();
                    tutEditor.putInt("tut", 4);
                    tutEditor.commit();

                }

            }
        };




        // From here on, the shared bar drives the blur radius. addImage temporarily detaches this
        // listener and then attaches it again.
        blurRadiusSeek.setOnSeekBarChangeListener(sideblurSeekBarChangeListener);

        sideblur_seek.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

        seek.setOnSeekBarChangeListener(new BlurSeekBarListener());

        galleryBackgroundButton.setOnClickListener(new GalleryClickListener());




        undo.setOnClickListener(new UndoClickListener(this));

        redo.setOnClickListener(new RedoClickListener(this));


        startOverButton.setOnClickListener(new StartOverClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener());

        doneView.setOnClickListener(new DoneClickListener());

        back2.setOnClickListener(new FinishClickListener());




        // Each background button decodes its bundled drawable, fits it to layersLayout and shows
        // it, then lets continueTut advance tutorial step 0. Unlike the camera and gallery
        // loaders, these handlers do not resize canvasLayout.
        backgroundButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);

                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });


        // Same steps as the first button, using drawable b2.
        backgroundButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b2);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });

        backgroundButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {


                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b3);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });

        backgroundButton4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b4);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });

        backgroundButton5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b5);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });

        backgroundButton6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b6);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });


        // Same steps as the first button, using drawable b7.
        backgroundButton7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b7);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });

        backgroundButton8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b8);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });


        backgroundButton9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b9);
                bitmap = fitBitmapToLayout(bitmap);
                imageView.setImageBitmap(bitmap);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });

        // Same steps as the first button, using drawable b10.
        backgroundButton10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b10);
                bitmap = fitBitmapToLayout(bitmap);


                imageView.setImageBitmap(bitmap);

                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                continueTut();
            }
        });



    }
    /**
     * Whether or not the first permission was granted, all three are checked again, and the dialog
     * reopens while any one is still missing. The dialog therefore returns until all three are
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode)
        {
            case PERMISSIONS_REQUEST:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if ((checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                                (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                            permissionDialog();

                        }
                    }
                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if ((checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                                (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                            permissionDialog();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Rebuilds the category list on every resume. Index 0 is the default label, so the loop starts
     * at 1. getallList always adds that label, so the list is never empty here, and the category
     * panel is always swapped for the background panel.
     */
    @Override
    protected void onResume() {
        super.onResume();
        categoryName = new ArrayList<>();
        getallList();

        for (int x=1; x< categoryName.size(); x++)
        {

            checkCounter(categoryName.get(x).toString());

        }
        //for default category

        if(!categoryName.isEmpty()){

            firstCategory = categoryName.get(0).toString();
            category_lay.setVisibility(View.GONE);
            backs_rel.setVisibility(View.VISIBLE);



        }


    }
    /**
     * Handles a click on a category image. It shows a progress dialog the user cannot cancel and
     * attaches ProgressDismissListener. When the dialog is dismissed, that listener applies the
     * static bitmap as the background. The position and image arguments are not read.
     */
    class ImagePickListener implements RecyclerResAdapter.OnItemClickListener {
        final MainActivity activity;

        ImagePickListener(MainActivity act) {
            activity = act;
        }

        @Override
        public void onImageClick(int position, Uri image) {
            ProgressDialog dialog = ProgressDialog.show(activity, "",
                    activity.getString(R.string.plzwait), true);
            dialog.setCancelable(false);

            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
            dialog.setOnDismissListener(new ProgressDismissListener());
        }

        /**
         * On dismiss, a null bitmap only shows the import toast. Otherwise bitmap is fitted,
         * shown, canvasLayout is sized to it, and tutorial step 0 may advance.
         */
        class ProgressDismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(bitmap==null)
                {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.check_import), Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmap = activity.fitBitmapToLayout(bitmap);
                activity.imageView.setImageBitmap(bitmap);
                activity.canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                activity.canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        bitmap.getWidth(), bitmap.getHeight()));
                activity.continueTut();
            }
        }
    }
    /**
     * Explanation dialog that cannot be cancelled. OK requests all three permissions in one call
     * with PERMISSIONS_REQUEST, and the answer arrives in onRequestPermissionsResult. Below M, OK
     * only closes the dialog.
     */
    public void permissionDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setTitle(getResources().getString(R.string.permission));
        dialog.setCancelable(false);

        Button ok = (Button) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSIONS_REQUEST);

                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shows or hides the erase panel and turns touch erasing on or off for the current layer to
     * match. The hidden state is INVISIBLE, so the panel still takes up space. With no current
     * layer, only the panel changes.
     */
    public void setClearRelVisibility(boolean isVisible)
    {
        if(isVisible){
            clearLayout.setVisibility(View.VISIBLE);
            if(currentDrawingView!=null){
                currentDrawingView.enableTouchClear(true);
            }
        }
        else{
            clearLayout.setVisibility(View.INVISIBLE);
            if(currentDrawingView!=null){
                currentDrawingView.enableTouchClear(false);
            }
        }
    }




    ///////////////////////////// Listeners///////////////////////////////
    class AlphaSeekBarListener implements OnSeekBarChangeListener {
        private MainActivity activity;

        AlphaSeekBarListener(MainActivity act) {
            activity = act;
        }

        @Override
        public void onProgressChanged(SeekBar seek, final int progress, boolean b){

            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
                    currentDrawingView.setAlpha(progress);
                else
                    currentDrawingView.setImageAlpha(progress);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0)
        {
            if (tutorialPrefs.getInt("tut", 0) == 3)
            {
                backsView.setEnabled(false);
                camGalView.setEnabled(false);
                opacityView.setEnabled(false);
                startOverButton.setEnabled(false);
                deleteButton.setEnabled(false);
                doneView.setEnabled(false);
                clearButtonView.setEnabled(true);
                Editor tutEditor = tutorialPrefs.edit();
                tutEditor.putInt("tut", 4);
                tutEditor.commit();
            }
        }
    }



    /**
     * Opens the seek panel and closes erasing, so touches on the layer no longer clear pixels.
     */
    class AdjustClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {

            seekLayout.setVisibility(View.VISIBLE);

            seekLayout.setVisibility(View.VISIBLE);

            setClearRelVisibility(false);
        }


    }


    /**
     * Stops erasing, then toggles the tabs. Showing the tabs also hides the seek panel.
     */
    class BackClickListener implements OnClickListener{


        @Override
        public void onClick(View arg0) {

            setClearRelVisibility(false);
            if (tabsVisible) {
                tabsLayout.setVisibility(View.VISIBLE);
                seekLayout.setVisibility(View.GONE);
                tabsVisible = false;
                seekLayout.setVisibility(View.GONE);

                resetFlag=true;

            } else {
                tabsLayout.setVisibility(View.GONE);
                tabsVisible = true;

            }
        }


    }


    /**
     * First use of the add-photo button. It hides the panels and deletes the temporary images:
     * MUS.png, UPM.jpg and DCIM/share.png. Each is removed from disk, with the canonical path and
     * the app's private files as fallbacks, and its MediaStore row is removed. A gallery chooser
     * then opens with IMAGE_PICK. Afterwards, galleryLayout's click only opens the chooser.
     */
    class AddPhotoClickListener implements OnClickListener {
        final MainActivity activity;

        AddPhotoClickListener(MainActivity act) {
            activity = act;
        }

        @Override
        public void onClick(View arg0) {

            activity.setClearRelVisibility(false);
            seekLayout.setVisibility(View.GONE);

            resetFlag=true;
            tabsLayout.setVisibility(View.GONE);
            tabsVisible = true;

            try {


                String storagePath  = String.valueOf(Environment
                        .getExternalStorageDirectory());

                // For a plain path with no scheme, Uri.parse keeps the path unchanged, so getPath
                // returns the same string.
                File myFile = new File(Uri.parse(
                        storagePath + "/MUS.png").getPath());

                myFile.delete();
                // The fallback runs only when the first delete left the file in place, trying the
                // canonical path and then the app's private files directory.
                if (myFile.exists()) {
                    myFile.getCanonicalFile().delete();
                    if (myFile.exists())
                        activity.getApplicationContext().deleteFile(myFile.getName());
                }
                activity.removeImageGallery(myFile);



                File myFile1 = new File(Uri.parse(
                        storagePath + "/UPM.jpg").getPath());

                myFile1.delete();
                if (myFile1.exists()) {
                    myFile1.getCanonicalFile().delete();

                    if (myFile1.exists())
                        activity.getApplicationContext().deleteFile(myFile1.getName());
                }
                activity.removeImageGallery(myFile1);

                File myFile2 = new File(Uri.parse(
                        "file:///sdcard/DCIM/share.png").getPath());

                myFile2.delete();
                if (myFile2.exists()) {
                    myFile2.getCanonicalFile().delete();
                    if (myFile2.exists())
                        activity.getApplicationContext().deleteFile(myFile2.getName());
                }
                activity.removeImageGallery(myFile2);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("data is1","here");




            Log.e("data is2","here");
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_PICK);
            // Wrapping the pick intent in a chooser lets the user pick among every app that
            // handles ACTION_PICK for images. The result comes back as IMAGE_PICK.
            activity.startActivityForResult(Intent.createChooser(i, activity.getApplicationContext().getString(R.string.selectfrom)), IMAGE_PICK);
            activity.galleryLayout.setOnClickListener(new PickClickListener());
        }

        /**
         * Later clicks of the gallery button skip the clean-up and only open the chooser again.
         */
        class PickClickListener implements OnClickListener{
            @Override
            public void onClick(View arg0) {
                Log.e("data is2","here");

                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_PICK);
                activity.startActivityForResult(Intent.createChooser(i, activity.getApplicationContext().getString(R.string.selectfrom)), IMAGE_PICK);

            }
        }

    }
    /**
     * Attached to seek. It re-blurs the current layer at the new radius from sourceBitmap, like
     * the shared bar's listener, and letting go at step 3 moves the tutorial to step 4.
     */
    class BlurSeekBarListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seek, final int progress, boolean b){
            if (currentDrawingView != null) {
                currentDrawingView.setImageBitmap(applySideBlur(sourceBitmap,progress));
                currentDrawingView.setContentDescription(""+progress);
                blurRadius = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0)
        {
            int tutPos = tutorialPrefs.getInt("tut", 0);
            if (tutPos == 3)
            {
                backsView.setEnabled(false);
                camGalView.setEnabled(false);
                opacityView.setEnabled(false);
                startOverButton.setEnabled(false);
                deleteButton.setEnabled(false);
                doneView.setEnabled(false);
                clearButtonView.setEnabled(true);
                Editor tutEditor = tutorialPrefs.edit();
                tutEditor.putInt("tut", 4);
                tutEditor.commit();
            }
        }
    }
    /**
     * Turns on touch erasing for the current layer and hides the tabs. The seek panel ends
     * INVISIBLE, because the second visibility call overrides the first. At step 4 the erase
     * button is disabled.
     */
    class EraseClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {

            seekLayout.setVisibility(View.VISIBLE);

            Toast.makeText(MainActivity.this, "Touch on photo to erase", Toast.LENGTH_SHORT).show();
            setClearRelVisibility(true);

            seekLayout.setVisibility(View.INVISIBLE);
            resetFlag=true;
            tabsLayout.setVisibility(View.GONE);
            tabsVisible = true;

            if (tutorialPrefs.getInt("tut", 0) == 4){

                clearButtonView.setEnabled(false);
            }

        }


    }
    /**
     * Undoes the last change on the current layer, if there is one.
     */
    class UndoClickListener implements OnClickListener {
        private MainActivity activity;

        UndoClickListener(MainActivity act)
        {
            activity = act;
        }

        @Override
        public void onClick(View arg0)
        {
            if (currentDrawingView != null) {
                currentDrawingView.undoChange();
            }

        }

    }
    /**
     * Same clean-up as AddPhotoClickListener, then a picker whose IMAGE_PICK_BACKGROUND result
     * becomes the background directly.
     */
    class GalleryClickListener implements OnClickListener{
        @Override
        public void onClick(View arg0)
        {


            try {


                String storagePath  = String.valueOf(Environment
                        .getExternalStorageDirectory());

                File myFile = new File(Uri.parse(
                        storagePath + "/MUS.png").getPath());

                myFile.delete();
                if (myFile.exists()) {
                    myFile.getCanonicalFile().delete();
                    if (myFile.exists())
                        getApplicationContext().deleteFile(myFile.getName());
                }
                removeImageGallery(myFile);



                File myFile1 = new File(Uri.parse(
                        storagePath + "/UPM.jpg").getPath());

                myFile1.delete();
                if (myFile1.exists()) {
                    myFile1.getCanonicalFile().delete();

                    if (myFile1.exists())
                        getApplicationContext().deleteFile(myFile1.getName());
                }
                removeImageGallery(myFile1);

                File myFile2 = new File(Uri.parse(
                        "file:///sdcard/DCIM/share.png").getPath());

                myFile2.delete();
                if (myFile2.exists()) {
                    myFile2.getCanonicalFile().delete();
                    if (myFile2.exists())
                        getApplicationContext().deleteFile(myFile2.getName());
                }
                removeImageGallery(myFile2);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // The picker opens only while external storage is mounted. Otherwise the click does
            // nothing after the clean-up.
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_PICK);

                startActivityForResult(Intent.createChooser(i, getApplicationContext().getString(R.string.selectfrom)), IMAGE_PICK_BACKGROUND);
            }

        }
    }


    /**
     * Redoes the last undone change on the current layer, if there is one.
     */
    class RedoClickListener implements OnClickListener {
        private MainActivity activity;

        RedoClickListener(MainActivity act)
        {
            activity = act;
        }

        @Override
        public void onClick(View arg0)
        {

            if (currentDrawingView != null) {
                currentDrawingView.redoChange();
            }

        }

    }
    /**
     * Asks for confirmation before clearing everything. setButton and setButton2 are the older
     * AlertDialog calls for the first and second buttons.
     */
    class StartOverClickListener implements OnClickListener {
        final MainActivity activity;

        StartOverClickListener(MainActivity act) {
            activity = act;
        }

        @Override
        public void onClick(View v) {


            AlertDialog alert = new AlertDialog.Builder(activity).create();
            alert.setTitle(activity.getResources().getString(R.string.startover_alert));
            alert.setMessage(activity.getResources().getString(R.string.startover_msg));
            alert.setButton(activity.getResources().getString(R.string.yes),new ConfirmResetClickListener());
            alert.setButton2(activity.getResources().getString(R.string.no), new CancelClickListener(this));
            alert.show();

        }

        /**
         * Only closes the dialog. The constructor argument is not stored.
         */
        class CancelClickListener implements DialogInterface.OnClickListener{

            StartOverClickListener activity;
            CancelClickListener(StartOverClickListener activity) {
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        }

        /**
         * Removes every layer, clears the background image and currentDrawingView, and hides the
         * panels and the delete button. The static bitmap and sourceBitmap keep their last values.
         */
        class ConfirmResetClickListener implements DialogInterface.OnClickListener
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                seekLayout.setVisibility(View.GONE);
                resetFlag=true;
                tabsLayout.setVisibility(View.GONE);
                tabsVisible = true;
                activity.setClearRelVisibility(false);
                deleteButton.setVisibility(View.INVISIBLE);
                activity.layersLayout.removeAllViews();

                activity.imageView.setImageBitmap(null);
                activity.canvasLayout.setBackgroundColor(Color.TRANSPARENT);

                currentDrawingView=null;
                dialog.cancel();
            }
        }
    }
    /**
     * Removes the current layer. The whole container is emptied and loses its touch listener, but
     * the empty container stays in layersLayout. It then hides the delete button and the panels.
     */
    class DeleteClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            if (currentDrawingView != null) {
                currentDrawingView.setImageBitmap(null);
                RelativeLayout parentLayout = (RelativeLayout) currentDrawingView.getParent();
                parentLayout.removeAllViews();
                parentLayout.setOnTouchListener(null);
                currentDrawingView = null;
                deleteButton.setVisibility(View.INVISIBLE);
                seekLayout.setVisibility(View.GONE);

                resetFlag=true;
                setClearRelVisibility(false);
            }
        }
    }
    /**
     * Closes the activity without confirmation.
     */
    class FinishClickListener implements OnClickListener{


        @Override
        public void onClick(View arg0) {
            finish();

        }
    }



    /**
     * Acts only when a background is set. It hides the panels, copies canvasLayout's drawing cache
     * into resultBitmap, fits the copy to layersLayout and opens ImageEditActivity.
     */
    class DoneClickListener implements OnClickListener{
        @Override
        public void onClick(View arg0) {

            if (imageView.getDrawable() != null) {
                seekLayout.setVisibility(View.GONE);
                resetFlag=true;
                tabsLayout.setVisibility(View.GONE);
                tabsVisible = true;
                setClearRelVisibility(false);
                canvasLayout.setDrawingCacheEnabled(true);
                // The copy is made while the cache is still enabled, so resultBitmap stays usable
                // after caching is turned off on the next line.
                resultBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                canvasLayout.setDrawingCacheEnabled(false);
                resultBitmap = fitBitmapToLayout(resultBitmap);

                startActivity(new Intent(MainActivity.this,ImageEditActivity.class));
            }
        }
    }



}
