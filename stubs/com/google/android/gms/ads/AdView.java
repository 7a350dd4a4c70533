// Stand-in for Google's AdMob SDK (an ad service): an empty view that fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Takes no AdRequest and loads nothing, unlike AdMob's loadAd(AdRequest), which fetches and
     * shows a banner.
     */
    public void loadAd() {
    }
}
