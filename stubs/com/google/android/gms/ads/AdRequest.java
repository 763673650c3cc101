/*
 * Stand-in for the ad service's request, built only to be handed to the stand-in InterstitialAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * This builder offers only build(); the library's builder also takes settings such as
     * keywords.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
