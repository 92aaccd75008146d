// Stand-in for com.facebook.ads.AdView (banner) of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * A banner. The ad service can't be reached, so a load gets no fill and the banner stays empty
 * (no children, so it takes no room).
 */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.w("AdView", "banner " + placementId + " " + adSize + ": " + AdError.NO_FILL);
            }
        });
    }
}
