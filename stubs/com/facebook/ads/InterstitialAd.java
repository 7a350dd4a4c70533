// Stand-in for Facebook's Audience Network SDK (an ad service): it fetches nothing, so no ad is
// ever loaded and the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * This stub always returns false, whereas the SDK returns true when it displays a loaded ad.
     */
    public boolean show() {
        return false;
    }
}
