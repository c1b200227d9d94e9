// Stand-in for the Google Ads (AdMob) banner size; BANNER is the standard banner.
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * The width and height are dropped here, unlike the library's AdSize, which keeps them and
     * reports them back.
     */
    AdSize(int width, int height) {
    }
}
