/*
 * Runs a photo-editing screen around the image view img_gallery, which starts with the bitmap held
 * in MainActivity.resultBitmap. Toolbar taps go through onClick, which shows one tool strip (the
 * sticker list or the effect strip) and hides the other panels. Each effect thumbnail is previewed
 * once in onCreate by applying its Effects method to the thumbnail itself, and tapping it applies
 * the same method to img_gallery. showdialog builds a text sticker and mirrors every style change
 * onto both the dialog's EditText and a StickerTextView, which is added to canvas when confirmed.
 * Saving renders canvasView1 to a PNG under external storage, stores the file path in the static
 * path field, then opens FullScreen_activity and may show a loaded interstitial ad.
 */
package belrozo.multiplephotoblender.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import belrozo.multiplephotoblender.Effects;
import belrozo.multiplephotoblender.MainActivity;
import belrozo.multiplephotoblender.R;
import belrozo.multiplephotoblender.StickerTextView;
import belrozo.multiplephotoblender.adapter.Custom_Text_Adapter;
import belrozo.multiplephotoblender.adapter.FontlistAdapter;
import belrozo.multiplephotoblender.adapter.GradientManager;
import belrozo.multiplephotoblender.adapter.ProductAdapter;
import belrozo.multiplephotoblender.premiumappdata.constant.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * DRAG, NONE and ZOOM are gesture modes for the mode field; SELECT_PICTURE shares the value 1
     * with DRAG but is compared only against activity request codes.
     */
    private static final int DRAG = 1;
    private static final int NONE = 0;
    private static final int SELECT_PICTURE = 1;
    /**
     * Rewritten by the size seekbar in showdialog each time its progress changes.
     */
    public static int TextSize = 100;
    private static final int ZOOM = 2;
    /**
     * canvas is the layout that receives confirmed text stickers; canvasView1 is the layout whose
     * drawing cache becomes the saved PNG.
     */
    public static FrameLayout canvas;
    public static FrameLayout canvasView1;
    /**
     * Absolute path of the most recently saved PNG, assigned only after the bitmap has been
     * compressed to the file.
     */
    public static String path;
    BitmapDrawable abmp;
    Custom_Text_Adapter adapter;
    ImageView back2;
    private Bitmap bmp;
    ProgressDialog dialog;
    ImageView done;
    FontlistAdapter fontlistAdapter;
    HorizontalScrollView horizontal_scrollview;
    ImageView img_background;
    ImageView img_effect;
    ImageView img_effect_blue;
    ImageView img_effect_bright;
    ImageView img_effect_dark;
    ImageView img_effect_gama;
    ImageView img_effect_gray;
    ImageView img_effect_gray1;
    ImageView img_effect_gray2;
    ImageView img_effect_gray3;
    ImageView img_effect_gray4;
    ImageView img_effect_green;
    ImageView img_effect_normal;
    ImageView img_gallery;
    ImageView img_main_gallery;
    ImageView img_opacity;
    ImageView img_save;
    ImageView img_sticker;
    ImageView img_text;
    LinearLayout linear_layout_seekbar;
    GradientManager mGradientManager;
    private int mHeight;
    private InterstitialAd mInterstitialAdMob;
    private int mWidth;
    private Bitmap operation;
    ProductAdapter productAdapter;
    RecyclerView recyclerView1;
    float scalediff;
    SeekBar seekbar1;
    private String selectedImagePath;
    Shader shader;
    /**
     * Gesture state starts idle (NONE) with a spacing of 1 and zero angles.
     */
    private int mode = NONE;
    private float oldDist = 1.0F;
    private float startAngle = 0.0F;
    private float newRot = 0.0F;
    /**
     * Drawable ids handed to ProductAdapter; filled by intialise_arraylist before the adapter is
     * built in onCreate.
     */
    ArrayList<Integer> stickers = new ArrayList<>();
    /**
     * Font names whose indexes match the spinner positions handled in showdialog, so their order
     * must stay in step with that switch.
     */
    ArrayList<String> fontlist = new ArrayList<>();
    int red_color = 0;
    int green_color = 0;
    int blue_color = 0;
    /**
     * Picks which of the three gradient kinds the gradient button in showdialog applies.
     */
    Random mRandom = new Random();
    /**
     * Starting colour of the text colour picker.
     */
    private int currentBackgroundColor = Color.WHITE;

    @Override
    @RequiresApi(api=Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        canvas = (FrameLayout) findViewById(R.id.canvasView);
        canvasView1 = (FrameLayout) findViewById(R.id.canvasView1);

        img_gallery = (ImageView) findViewById(R.id.img_gallery);
        img_effect = (ImageView) findViewById(R.id.img_effect);
        img_text = (ImageView) findViewById(R.id.img_text);
        img_sticker = (ImageView) findViewById(R.id.img_sticker);
        img_background = (ImageView) findViewById(R.id.img_background);
        back2 = (ImageView) findViewById(R.id.back2);
        done = (ImageView) findViewById(R.id.done);
        // The ad is created and its first load requested here; later loads are requested from
        // onAdClosed, so showAdmobInterstitial finds an ad only once a load has finished.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        img_effect_normal = (ImageView) findViewById(R.id.img_effect_normal);
        img_effect_gray = (ImageView) findViewById(R.id.img_effect_gray);
        img_effect_bright = (ImageView) findViewById(R.id.img_effect_bright);
        img_effect_dark = (ImageView) findViewById(R.id.img_effect_dark);
        img_effect_gama = (ImageView) findViewById(R.id.img_effect_gama);
        img_effect_green = (ImageView) findViewById(R.id.img_effect_green);
        img_effect_blue = (ImageView) findViewById(R.id.img_effect_blue);
        img_effect_gray1 = (ImageView) findViewById(R.id.img_effect_gray1);
        img_effect_gray2 = (ImageView) findViewById(R.id.img_effect_gray2);
        img_effect_gray3 = (ImageView) findViewById(R.id.img_effect_gray3);
        img_effect_gray4 = (ImageView) findViewById(R.id.img_effect_gray4);
        horizontal_scrollview = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        linear_layout_seekbar = (LinearLayout) findViewById(R.id.linear_layout_seekbar);
        seekbar1 = (SeekBar) findViewById(R.id.seekbar1);

        // The lists must be filled before ProductAdapter receives stickers below, and
        // effects_images needs the thumbnail views found above.
        intialise_arraylist();
        effects_images();

        img_background.setOnClickListener(this);
        img_text.setOnClickListener(this);
        img_effect.setOnClickListener(this);
        img_sticker.setOnClickListener(this);
        back2.setOnClickListener(this);
        done.setOnClickListener(this);

        img_effect_normal.setOnClickListener(this);
        img_effect_gray.setOnClickListener(this);
        img_effect_bright.setOnClickListener(this);
        img_effect_dark.setOnClickListener(this);
        img_effect_gama.setOnClickListener(this);
        img_effect_green.setOnClickListener(this);
        img_effect_blue.setOnClickListener(this);
        img_effect_gray1.setOnClickListener(this);
        img_effect_gray2.setOnClickListener(this);
        img_effect_gray3.setOnClickListener(this);
        img_effect_gray4.setOnClickListener(this);

        // The starting image comes from a static field on MainActivity; a null value leaves the
        // view empty.
        img_gallery.setImageBitmap(MainActivity.resultBitmap);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        productAdapter = new ProductAdapter(getApplicationContext(), stickers);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setAdapter(productAdapter);

        // opacity of the edited image
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is passed as an integer alpha where 0 is fully transparent and 255
                // opaque, so the seekbar's maximum decides how opaque the image can become.
                img_gallery.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Angle in degrees of the line between the first two pointers, from atan2(dy, dx); for
     * example, pointer 0 at (10,10) and pointer 1 at (0,0) gives atan2(10,10) = 45. The event must
     * carry at least two pointers.
     */
    private float rotation(MotionEvent event)
    {
        double x = event.getX(0) - event.getX(1);
        return (float)Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), x));
    }

    /**
     * Straight-line distance between the first two pointers; for example, dx = 3 and dy = 4 gives
     * sqrt(9 + 16) = 5. The event must carry at least two pointers.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    public void intialise_arraylist()
    {
        stickers.add(R.drawable.s1);
        stickers.add(R.drawable.s2);
        stickers.add(R.drawable.s3);
        stickers.add(R.drawable.s4);
        stickers.add(R.drawable.s5);
        stickers.add(R.drawable.s6);
        stickers.add(R.drawable.s7);
        stickers.add(R.drawable.s8);
        stickers.add(R.drawable.s9);
        stickers.add(R.drawable.s10);
        stickers.add(R.drawable.s11);
        stickers.add(R.drawable.s12);
        stickers.add(R.drawable.s13);
        stickers.add(R.drawable.s14);
        stickers.add(R.drawable.s15);
        stickers.add(R.drawable.s16);
        stickers.add(R.drawable.s17);
        stickers.add(R.drawable.s18);
        stickers.add(R.drawable.s19);

        fontlist.add("normal");
        fontlist.add("opensans_bold");
        fontlist.add("opensans_bolditalic");
        fontlist.add("opensans_boldextrabold");
        fontlist.add("opensans_extrabolditalic");
        fontlist.add("opensans_italic");
        fontlist.add("opensans_light");
        fontlist.add("opensans_lightitalic");
        fontlist.add("opensans_regular");
        fontlist.add("opensans_semibold");
        fontlist.add("opensans_semibolditalic");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK)
        {
            Uri selectedImageUri;
            // SELECT_PICTURE means a picked image. It replaces the edited image and is sized to the
            // full display in pixels.
            if (requestCode == SELECT_PICTURE)
            {
                selectedImageUri = data.getData();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int deviceHeight = displayMetrics.heightPixels;
                int deviceWidth = displayMetrics.widthPixels;
                // The picked image's view is stretched to the whole display in pixels, for example
                // 1080 by 1920, whatever the picked image's own size.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(deviceWidth, deviceHeight);
                img_gallery.setLayoutParams(layoutParams);
                img_gallery.setImageURI(selectedImageUri);
                img_gallery.setVisibility(View.VISIBLE);
            }
            // Request code 1000 returns a drawable resource id in the "result" extra; when the
            // extra is missing the value is 0, and setBackgroundResource(0) removes the
            // background.
            if (requestCode == 1000)
            {
                int i = data.getIntExtra("result", 0);
                canvas.setBackgroundResource(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done:

                // The progress dialog is shown and done disabled so a second tap cannot start
                // another save while this one is pending.
                dialog = new ProgressDialog(this);
                dialog.setMessage("progress  please wait.");
                dialog.show();
                done.setEnabled(false);

                // The save is posted one second later on the main thread, which gives the progress
                // dialog time to draw before the blocking render and file write; the tool panels
                // are hidden before the capture.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        recyclerView1.setVisibility(View.GONE);
                        horizontal_scrollview.setVisibility(View.GONE);
                        linear_layout_seekbar.setVisibility(View.GONE);

                        // Output folder named by Glob.app_name at the root of external storage,
                        // created on first save.
                        File direct = new File(Environment.getExternalStorageDirectory(), "/" + Glob.app_name);

                        if (!direct.exists()) {
                            direct.mkdirs();
                        }
                        Bitmap b = null;
                        // The drawing cache turns canvasView1's current appearance into a bitmap;
                        // the finally block destroys it again so the next save renders afresh.
                        canvasView1.setDrawingCacheEnabled(true);
                        canvasView1.buildDrawingCache();
                        b = canvasView1.getDrawingCache();
                        // Milliseconds since the epoch plus ".png", so successive saves get
                        // distinct names unless two happen within the same millisecond.
                        String fileName = System.currentTimeMillis() + ".png";
                        FileOutputStream bos = null;
                        try {

                            bos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + Glob.app_name + "/" + fileName);

                            // PNG is lossless, so the quality argument of 100 does not change the
                            // output.
                            b.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            path = Environment.getExternalStorageDirectory() + "/" + Glob.app_name + "/" + fileName;
                            bos.flush();
                            bos.close();

                            done.setEnabled(true);
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "image save successully", Toast.LENGTH_LONG).show();
                            // By this point path holds the new file, so the full-screen viewer
                            // opens after the save, followed by an interstitial if one has loaded.
                            if (!dialog.isShowing()) {
                                startActivity(new Intent(ImageEditActivity.this, FullScreen_activity.class));
                                showAdmobInterstitial();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            done.setEnabled(true);
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "image not saved", Toast.LENGTH_LONG).show();
                        } finally {
                            // Runs on success and on failure; the second close only matters when
                            // an exception skipped the first.
                            canvasView1.destroyDrawingCache();
                            try {
                                if (bos != null) bos.close();
                            } catch (Exception e) {
                            }
                        }

                    }
                }, 1000);
                break;
            case R.id.back2:
                finish();
                break;
            // A tap on the canvas hides every tool panel.
            case R.id.canvasView:
                linear_layout_seekbar.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                horizontal_scrollview.setVisibility(View.GONE);
                break;
            case R.id.img_background:

                linear_layout_seekbar.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                horizontal_scrollview.setVisibility(View.GONE);
                break;
            case R.id.img_text:

                recyclerView1.setVisibility(View.GONE);
                horizontal_scrollview.setVisibility(View.GONE);
                linear_layout_seekbar.setVisibility(View.GONE);
                // showdialog builds and shows a new text sticker dialog on each tap.
                showdialog();
                break;
            case R.id.img_sticker:
                // Only the sticker list stays visible; the effect strip and seekbar panel are
                // hidden.
                recyclerView1.setVisibility(View.VISIBLE);
                horizontal_scrollview.setVisibility(View.GONE);
                linear_layout_seekbar.setVisibility(View.GONE);

                break;
            case R.id.img_effect:
                horizontal_scrollview.setVisibility(View.VISIBLE);
                linear_layout_seekbar.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                break;
            // Each effect thumbnail applies the same Effects method to img_gallery that
            // effects_images applied to that thumbnail, so the preview and the result match.
            case R.id.img_effect_normal:

                Effects.applyEffectNone(img_gallery);
                break;
            case R.id.img_effect_gray:

                Effects.applyEffect1(img_gallery);
                break;
            case R.id.img_effect_bright:

                Effects.applyEffect2(img_gallery);
                break;
            case R.id.img_effect_dark:

                Effects.applyEffect3(img_gallery);
                break;
            case R.id.img_effect_gama:

                Effects.applyEffect4(img_gallery);
                break;
            case R.id.img_effect_green:

                Effects.applyEffect5(img_gallery);
                break;
            case R.id.img_effect_blue:

                Effects.applyEffect6(img_gallery);
                break;
            case R.id.img_effect_gray1:

                Effects.applyEffect7(img_gallery);
                break;
            case R.id.img_effect_gray2:

                Effects.applyEffect8(img_gallery);
                break;
            case R.id.img_effect_gray3:

                Effects.applyEffect9(img_gallery);
                break;
            case R.id.img_effect_gray4:

                Effects.applyEffect10(img_gallery);
                break;
        }
    }

    /**
     * Builds a dialog for one new text sticker. Every control applies its change to both the
     * EditText preview and the StickerTextView, so what the user sees matches what is added.
     * Pressing done adds the sticker to canvas and closes the dialog.
     */
    public void showdialog() {

        // Created up front so the listeners below can all style the same sticker before it is
        // added.
        final StickerTextView textview_sticker = new StickerTextView(this);

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_textview);

        final EditText text = (EditText) dialog.findViewById(R.id.edt_text);
        SeekBar seekbar_size = (SeekBar) dialog.findViewById(R.id.seekbar_size);
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
        final Button btn_new = (Button) dialog.findViewById(R.id.btn_new);
        final RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.rg);
        ImageView imgDone = (ImageView) dialog.findViewById(R.id.img_done);


        btn_new.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // The gradient is sized to the EditText as measured at tap time; before the dialog
                // has been laid out both values are 0.
                mWidth = text.getWidth();
                mHeight = text.getHeight();
                Point p = new Point(mWidth, mHeight);

                // This class handle all gradients actions.
                mGradientManager = new GradientManager(getApplicationContext(), p);

                // nextInt(3) returns 0, 1 or 2, giving linear, radial and sweep gradients one
                // chance in three each.
                int gradType = mRandom.nextInt(3);
                if (gradType == 0)
                    shader = mGradientManager.getRandomLinearGradient();
                else if (gradType == 1)
                    shader = mGradientManager.getRandomRadialGradient();
                else
                    shader = mGradientManager.getRandomSweepGradient();

                // Software rendering lets the paint's shader, and any emboss mask filter set
                // later, draw on the EditText.
                text.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                text.getPaint().setShader(shader);
                textview_sticker.setShader(shader);

            }
        });

        seekbar_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is used directly as a size in sp for both the EditText and
                // the sticker.
                text.setTextSize(progress);
                TextSize = progress * 10 * TextSize;
                textview_sticker.setTextSize(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // rb_normal clears the mask filter; the other two options replace it with an
                // emboss filter.
                if (checkedId == R.id.rb_normal) {
                    text.getPaint().setMaskFilter(null);
                    textview_sticker.setMaskFilter(null);
                } else {
                    if (checkedId == R.id.rb_emboss) {
                        // Arguments are light direction {1, 5, 1}, ambient light 0.8, specular 8
                        // and blur radius 7.
                        EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1.0f, 5.0f, 1.0f}, 0.8f, 8, 7);
                        text.getPaint().setMaskFilter(emboss);
                        textview_sticker.setMaskFilter(emboss);
                    } else if (checkedId == R.id.rb_deboss) {
                        // Deboss uses light direction {0, -1, 0.5}, with y pointing the opposite
                        // way to emboss, and a stronger specular of 13.
                        EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{0.0f, -1.0f, 0.5f}, 0.8f, 13, 7);
                        text.getPaint().setMaskFilter(emboss);
                        textview_sticker.setMaskFilter(emboss);
                    }
                }

            }
        });


        // The spinner lists fontlist, so a spinner position equals an index into that list.
        fontlistAdapter = new FontlistAdapter(getApplicationContext(), fontlist);
        spinner.setAdapter(fontlistAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.e("position", "" + position);
                // Position 0 resets both views to the default typeface by passing null; every
                // other position loads a TTF from the assets font folder each time it is selected.
                switch (position) {
                    case 0:
                        text.setTypeface(null);
                        textview_sticker.setTypeface(null);
                        break;
                    case 1:

                        Typeface face1 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_bold.ttf");

                        text.setTypeface(face1);
                        textview_sticker.setTypeface(face1);
                        break;
                    case 2:

                        Typeface face2 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_bolditalic.ttf");
                        text.setTypeface(face2);
                        textview_sticker.setTypeface(face2);
                        break;
                    case 3:

                        Typeface face3 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_extrabold.ttf");

                        text.setTypeface(face3);
                        textview_sticker.setTypeface(face3);
                        break;
                    case 4:

                        Typeface face4 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_extrabolditalic.ttf");

                        text.setTypeface(face4);
                        textview_sticker.setTypeface(face4);
                        break;
                    case 5:

                        Typeface face5 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_italic.ttf");

                        text.setTypeface(face5);
                        textview_sticker.setTypeface(face5);
                        break;
                    case 6:

                        Typeface face6 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_light.ttf");

                        text.setTypeface(face6);
                        textview_sticker.setTypeface(face6);
                        break;
                    case 7:

                        Typeface face7 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_lightitalic.ttf");

                        text.setTypeface(face7);
                        textview_sticker.setTypeface(face7);
                        break;
                    case 8:

                        Typeface face8 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_regular.ttf");

                        text.setTypeface(face8);
                        textview_sticker.setTypeface(face8);
                        break;
                    case 9:

                        Typeface face9 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_semibold.ttf");

                        text.setTypeface(face9);
                        textview_sticker.setTypeface(face9);
                        break;
                    case 10:

                        Typeface face10 = Typeface.createFromAsset(getAssets(),
                                "font/opensans_semibolditalic.ttf");

                        text.setTypeface(face10);
                        textview_sticker.setTypeface(face10);
                        break;
                    default:
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ImageView colorPickerView = (ImageView) dialog.findViewById(R.id.colorPickerView);
        colorPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens on white because currentBackgroundColor is assigned only
                // at its declaration.
                ColorPickerDialogBuilder
                        .with(dialog.getContext())
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                                // A solid colour replaces any gradient or emboss on both views so
                                // it shows plainly. It is applied live on each selection, and the
                                // ok and cancel buttons do nothing further.
                                text.getPaint().setShader(null);
                                textview_sticker.setShader(null);
                                text.getPaint().setMaskFilter(null);
                                textview_sticker.setMaskFilter(null);
                                text.setTextColor(selectedColor);


                                textview_sticker.setTextcolor(selectedColor);
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();


            }
        });


        adapter = new Custom_Text_Adapter(getApplicationContext(), fontlist);

        imgDone.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Non-empty text gets two trailing spaces appended; empty input gives the sticker
                // the placeholder "Enter Text".
                if (text.getText().length() != 0) {
                    textview_sticker.setText(text.getText() + "  ");
                } else {
                    textview_sticker.setText("Enter Text");

                }
                // The sticker's controls are hidden before it is added to canvas, and the dialog
                // is dismissed right after.
                textview_sticker.setControlItemsHidden(true);
                canvas.addView(textview_sticker);
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Shows each effect on its own thumbnail, using the same effect-to-button pairing as onClick.
     */
    public void effects_images(){

        Effects.applyEffectNone(img_effect_normal);
        Effects.applyEffect1(img_effect_gray);
        Effects.applyEffect2(img_effect_bright);
        Effects.applyEffect3(img_effect_dark);
        Effects.applyEffect4(img_effect_gama);
        Effects.applyEffect5(img_effect_green);
        Effects.applyEffect6(img_effect_blue);
        Effects.applyEffect7(img_effect_gray1);
        Effects.applyEffect8(img_effect_gray2);
        Effects.applyEffect9(img_effect_gray3);
        Effects.applyEffect10(img_effect_gray4);
    }

    /**
     * Builds the interstitial with the ad unit id from string resources; closing an ad requests
     * the next one, so a later save can show a fresh ad.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Requests an ad with a default request; the ad becomes available to showAdmobInterstitial
     * only after the load finishes.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows the ad only when one has loaded; otherwise nothing happens and no load is requested.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
