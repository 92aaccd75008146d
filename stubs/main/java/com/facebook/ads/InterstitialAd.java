// Stand-in for com.facebook.ads.InterstitialAd of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. Every load answers NO_FILL (see UnfilledAd), and nothing is ever shown.
 */
public class InterstitialAd extends UnfilledAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Like the SDK with an ad that is not loaded: shows nothing and returns false.
     */
    public boolean show() {
        return false;
    }
}
