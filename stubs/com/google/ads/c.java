// Stand-in for the Google Ads (AdMob) ad request under its shrunk name (AdRequest): a(String) takes a test device (none is kept).
package com.google.ads;

public class c {
    public static final String a = "TEST_EMULATOR";

    public void a(String testDevice) {
    }
}
