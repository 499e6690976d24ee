// Stand-in for the AdColony ad SDK: an ad network is not rebuilt; every interstitial request for a
// configured zone is filled at once, so the app's reward flows run as with a filled ad.
package com.adcolony.sdk;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    static final Set<String> zones = new HashSet<>();

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (!zones.contains(zoneId)) return false;
        listener.onRequestFilled(new AdColonyInterstitial());
        return true;
    }
}
