// Stand-in for Google's AdMob SDK (an ad service): it fetches nothing, so no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * Takes no AdRequest here, while AdMob's loadAd(AdRequest) fetches an interstitial.
     */
    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
