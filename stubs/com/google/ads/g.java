// Stand-in for the Google Ads (AdMob) banner view under its shrunk name (AdView): an empty view; ads are not rebuilt.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class g extends RelativeLayout {
    public g(Activity activity, f size, String adUnitId) {
        super(activity);
    }

    public void a(c request) {
    }
}
