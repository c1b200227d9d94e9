// Stand-in for the Google Ads (AdMob) ad request: holds the test devices added with a(String); `a` names the emulator.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final String a = "TEST_EMULATOR";

    public final Set<String> testDevices = new HashSet<String>();

    public void a(String testDevice) {
        testDevices.add(testDevice);
    }
}
