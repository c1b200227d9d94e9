// Stand-in for the Google Ads (AdMob) ad request under its shrunk name (AdRequest): holds the test devices added with a(String).
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class c {
    public static final String a = "TEST_EMULATOR";

    public final Set<String> testDevices = new HashSet<String>();

    public void a(String testDevice) {
        testDevices.add(testDevice);
    }
}
