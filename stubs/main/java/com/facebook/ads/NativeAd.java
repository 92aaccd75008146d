// Stand-in for com.facebook.ads.NativeAd of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

import android.content.Context;

/**
 * A native ad. Every load answers NO_FILL (see UnfilledAd).
 */
public class NativeAd extends UnfilledAd {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
