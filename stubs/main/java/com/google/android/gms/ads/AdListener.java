// Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads (AdMob) SDK (not reachable here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
