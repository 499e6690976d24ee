// Stand-in for the StartApp ad SDK: an ad network is not rebuilt; showing an ad shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    static AutoInterstitialPreferences autoInterstitialPreferences;

    public static boolean showAd(Context context) {
        return StartAppSDK.appId != null;
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
        autoInterstitialPreferences = preferences;
    }
}
