/*
 * Shows a full-screen splash for four seconds while an AdMob interstitial loads, then opens
 * MainActivity. After the delay, a loaded ad is shown and its close callback does the navigation;
 * otherwise the app navigates at once. onDestroy cancels the pending delayed task.
 */
package belrozo.multiplephotoblender.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import belrozo.multiplephotoblender.R;
import belrozo.multiplephotoblender.premiumappdata.MainActivity;

public class SpashScreen extends AppCompatActivity {

    private InterstitialAd mInterstitialAdMob;
    /**
     * The delay in milliseconds before the splash chooses between showing the ad and opening
     * MainActivity.
     */
    private static int SPLASH_TIME_OUT = 4000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash_screen);

        // The ad object must exist before loadAdmobAd runs, because that method calls loadAd on
        // this field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // An ad still loading at 4000 ms is skipped rather than waited for.
                if (mInterstitialAdMob.isLoaded()) {
                    showAdmobInterstitial();
                } else {
                    Intent i = new Intent(SpashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        // Removes the delayed runnable so it cannot start MainActivity after the splash has been
        // destroyed, for example when the user leaves early.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true when an active network exists and is connected or connecting, and false when
     * there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Requests a new ad, then starts MainActivity and finishes, so Back does not
                // return to the splash.
                loadAdmobAd();
                Intent i = new Intent(SpashScreen.this, MainActivity.class);
                startActivity(i);
                finish();
            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;

    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
