// Stand-in for the Google Ads (AdMob) banner view: an empty view; ads are a service that is not rebuilt.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    /**
     * Does nothing here, unlike the library, where loadAd requests an ad for the view's ad unit
     * and shows it.
     */
    public void loadAd(AdRequest request) {
    }
}
