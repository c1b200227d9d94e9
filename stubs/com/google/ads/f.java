// Stand-in for the Google Ads (AdMob) banner size under its shrunk name (AdSize); `a` is the standard banner.
package com.google.ads;

public class f {
    public static final f a = new f(320, 50);

    f(int width, int height) {
    }
}
