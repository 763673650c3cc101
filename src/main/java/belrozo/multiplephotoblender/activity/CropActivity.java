/*
 * Lets the user crop a bitmap decoded from a file path passed in the "uri" Intent extra, choosing
 * a free frame, a frame matching the image, or a fixed ratio, and rotating by 90 degrees. onCreate
 * decodes the file into the static bm, then bindViews looks up the views and registers this
 * activity as their click listener. In onClick, each ratio row resets every highlight through
 * manageColorFilter before marking the chosen one. Done stores the crop in the static
 * croppedBitmap and returns RESULT_OK with an empty Intent, so the image travels through that
 * field rather than through extras.
 */
package belrozo.multiplephotoblender.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;

import belrozo.multiplephotoblender.R;

public class CropActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the last cropped image; it is static and the result Intent carries no data, so it is
     * the only place the crop is kept after this activity finishes.
     */
    public static Bitmap croppedBitmap;
    /**
     * The decoded source image, set in onCreate and handed to the crop view.
     */
    public static Bitmap bm;
    private InterstitialAd mInterstitialAdMob;
    public static Bitmap addimageViewBitmap;
    private ImageView buttonDone;
    private SharedPreferences remove_ad_pref;

    private CropImageView mCropView;
    private ImageView buttonRotateLeft, buttonRotateRight, buttonCancel;

    /**
     * Each aspect option has three views: a clickable row (lll_), an icon whose tint marks the
     * selection (ll_), and a label whose colour changes with it (tv_).
     */
    private LinearLayout lll_free, lll_Original, lll_1_1, lll_3_4, lll_4_3, lll_4_6, lll_6_4, lll_9_16, lll_16_9;

    private ImageView ll_free, ll_Original, ll_1_1, ll_3_4, ll_4_3, ll_4_6, ll_6_4, ll_9_16, ll_16_9;
    private TextView tv_free, tv_Original, tv_1_1, tv_3_4, tv_4_3, tv_4_6, tv_6_4, tv_9_16, tv_16_9;


    /**
     * This must run after setContentView, since every findViewById here depends on the inflated
     * layout. Every icon and label must be looked up before manageColorFilter runs, because it
     * touches all of them.
     */
    private void bindViews() {
        mCropView = (CropImageView) findViewById(R.id.cropImageView);


        lll_free = (LinearLayout) findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);
        lll_Original = (LinearLayout) findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);

        lll_1_1 = (LinearLayout) findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);
        lll_3_4 = (LinearLayout) findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);

        lll_4_3 = (LinearLayout) findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);
        lll_4_6 = (LinearLayout) findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);

        lll_6_4 = (LinearLayout) findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);
        lll_9_16 = (LinearLayout) findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);

        lll_16_9 = (LinearLayout) findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);

        ll_free = (ImageView) findViewById(R.id.ll_free);
        ll_Original = (ImageView) findViewById(R.id.ll_Original);
        ll_1_1 = (ImageView) findViewById(R.id.ll_1_1);

        ll_3_4 = (ImageView) findViewById(R.id.ll_3_4);
        ll_4_3 = (ImageView) findViewById(R.id.ll_4_3);
        ll_4_6 = (ImageView) findViewById(R.id.ll_4_6);

        ll_6_4 = (ImageView) findViewById(R.id.ll_6_4);
        ll_9_16 = (ImageView) findViewById(R.id.ll_9_16);

        ll_16_9 = (ImageView) findViewById(R.id.ll_16_9);


        tv_free = (TextView) findViewById(R.id.tv_free);
        tv_Original = (TextView) findViewById(R.id.tv_Original);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);

        tv_3_4 = (TextView) findViewById(R.id.tv_3_4);
        tv_4_3 = (TextView) findViewById(R.id.tv_4_3);
        tv_4_6 = (TextView) findViewById(R.id.tv_4_6);

        tv_6_4 = (TextView) findViewById(R.id.tv_6_4);
        tv_9_16 = (TextView) findViewById(R.id.tv_9_16);

        tv_16_9 = (TextView) findViewById(R.id.tv_16_9);


        // Clears all highlights, then marks the free option as selected to match the FREE crop
        // mode set below. This first highlight uses crop_op_text for the icon and white for the
        // label, while taps in onClick use crop_op_bg for both.
        manageColorFilter();

        ll_free.setColorFilter(getResources().getColor(R.color.crop_op_text));
        tv_free.setTextColor(getResources().getColor(R.color.white));

        mCropView.setCropMode(CropImageView.CropMode.FREE);


        buttonDone = (ImageView) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);

        buttonCancel = (ImageView) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);

        buttonRotateLeft = (ImageView) findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);

        buttonRotateRight = (ImageView) findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);
    }

    /**
     * Resets every option icon's tint to none and every label to white, so only the option
     * highlighted right after this call looks selected; each ratio branch in onClick calls it
     * first.
     */
    private void manageColorFilter() {
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);

        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);

        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);

        ll_16_9.setColorFilter(null);

        tv_free.setTextColor(getResources().getColor(R.color.white));
        tv_Original.setTextColor(getResources().getColor(R.color.white));
        tv_1_1.setTextColor(getResources().getColor(R.color.white));

        tv_3_4.setTextColor(getResources().getColor(R.color.white));
        tv_4_3.setTextColor(getResources().getColor(R.color.white));
        tv_4_6.setTextColor(getResources().getColor(R.color.white));

        tv_6_4.setTextColor(getResources().getColor(R.color.white));
        tv_9_16.setTextColor(getResources().getColor(R.color.white));

        tv_16_9.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public void onClick(View v) {

        // The buttons and ratio rows all share this handler, so the view id picks the action.
        switch (v.getId()) {
            case R.id.buttonCancel:
                finish();
                break;

            case R.id.buttonDone:


                try {
                    // If getCroppedBitmap throws, the exception is printed and croppedBitmap keeps
                    // its previous value, because the field is static and is not cleared here.
                    croppedBitmap = mCropView.getCroppedBitmap();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception x) {
                    x.printStackTrace();
                }

                if (croppedBitmap == null)
                {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_import), Toast.LENGTH_SHORT).show();
                    finish();
                }

                Intent intent = new Intent();
                // When this activity is embedded in a parent activity, the result is set on the
                // parent so the caller receives it there.
                if (getParent() == null) {
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    getParent().setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;


            case R.id.buttonRotateLeft:
                // ROTATE_M90D turns the image 90 degrees counter-clockwise; ROTATE_90D below turns
                // it clockwise.
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case R.id.lll_free:
                manageColorFilter();

                ll_free.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_free.setTextColor(getResources().getColor(R.color.crop_op_bg));
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.lll_Original:
                manageColorFilter();

                ll_Original.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_Original.setTextColor(getResources().getColor(R.color.crop_op_bg));
                // FIT_IMAGE sizes the frame to the image's own aspect ratio, which is what the
                // Original option stands for.
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.lll_1_1:
                manageColorFilter();

                ll_1_1.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_1_1.setTextColor(getResources().getColor(R.color.crop_op_bg));
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case R.id.lll_3_4:
                manageColorFilter();

                ll_3_4.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_3_4.setTextColor(getResources().getColor(R.color.crop_op_bg));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);

                break;

            case R.id.lll_4_3:
                manageColorFilter();

                ll_4_3.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_4_3.setTextColor(getResources().getColor(R.color.crop_op_bg));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.lll_4_6:
                manageColorFilter();

                ll_4_6.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_4_6.setTextColor(getResources().getColor(R.color.crop_op_bg));

                // 4:6 and 6:4 are set through setCustomRatio with width then height, so 4:6 gives
                // a frame 2 units wide for every 3 tall, and 6:4 the reverse.
                mCropView.setCustomRatio(4, 6);

                break;

            case R.id.lll_6_4:
                manageColorFilter();

                ll_6_4.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_6_4.setTextColor(getResources().getColor(R.color.crop_op_bg));
                mCropView.setCustomRatio(6, 4);

                break;
            case R.id.lll_9_16:
                manageColorFilter();

                ll_9_16.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_9_16.setTextColor(getResources().getColor(R.color.crop_op_bg));

                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                break;

            case R.id.lll_16_9:
                manageColorFilter();

                ll_16_9.setColorFilter(getResources().getColor(R.color.crop_op_bg));

                tv_16_9.setTextColor(getResources().getColor(R.color.crop_op_bg));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        // The caller passes a file-system path under the "uri" key; decodeFile returns null when
        // the file is missing or cannot be decoded as an image.
        bm = BitmapFactory.decodeFile(getIntent().getStringExtra("uri"));


        if (bm == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_import), Toast.LENGTH_LONG).show();
            finish();
        }

        bindViews();

        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        mCropView.setImageBitmap(bm);

    }

    /**
     * Only calls through to the superclass and adds no behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
