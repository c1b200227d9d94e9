// Stand-in for the Google Ads (AdMob) ad request: addTestDevice(String) takes a test device (none is kept); TEST_EMULATOR names the emulator.
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public void addTestDevice(String testDevice) {
    }
}
