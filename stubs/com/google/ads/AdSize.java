// Stand-in for the Google Ads (AdMob) banner size; `a` is the standard banner.
package com.google.ads;

public class AdSize {
    public static final AdSize a = new AdSize(320, 50);

    AdSize(int width, int height) {
    }
}
