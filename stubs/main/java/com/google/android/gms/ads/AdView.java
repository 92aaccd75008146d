// Stand-in for com.google.android.gms.ads.AdView (banner) of the Google Mobile Ads (AdMob) SDK (not reachable here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A banner. The ad service can't be reached, so a load gets no fill and the banner stays empty
 * (no children, so it takes no room).
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.w("AdView", "banner " + adUnitId + " " + adSize + ": no fill (" + AdRequest.ERROR_CODE_NO_FILL + ")");
            }
        });
    }
}
