// Stand-in for the StartApp ad SDK: the automatic interstitials' settings, kept and unused.
package com.startapp.sdk.adsbase;

public class AutoInterstitialPreferences {
    int secondsBetweenAds;

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        secondsBetweenAds = seconds;
        return this;
    }
}
