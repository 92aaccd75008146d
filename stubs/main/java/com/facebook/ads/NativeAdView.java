// Stand-in for com.facebook.ads.NativeAdView (template rendering) of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /**
     * Renders a loaded native ad. Nothing ever loads here, so, like the SDK with an ad that is not
     * loaded, this refuses.
     */
    public static View render(Context context, NativeAd nativeAd) {
        throw new IllegalStateException("NativeAd is not loaded: " + nativeAd);
    }
}
