/*
 * Stand-in for the ad service's listener: the callbacks an interstitial reports. The stand-in
 * InterstitialAd never loads an ad, so none of them is called.
 */
package com.google.android.gms.ads;

/**
 * This class has fewer callbacks than the library's AdListener.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
