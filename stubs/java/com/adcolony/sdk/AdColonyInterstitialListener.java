// Stand-in for the AdColony ad SDK: the app's callback for a filled interstitial request.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
