// Stand-in for the Google Ads (AdMob) ad request: a(String) takes a test device (none is kept); `a` names the emulator.
package com.google.ads;

public class AdRequest {
    public static final String a = "TEST_EMULATOR";

    public void a(String testDevice) {
    }
}
