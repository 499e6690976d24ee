// Stand-in for the AdColony ad SDK: a filled interstitial; showing it succeeds once.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private boolean shown;

    public boolean isExpired() {
        return shown;
    }

    public boolean show() {
        if (shown) return false;
        shown = true;
        return true;
    }
}
