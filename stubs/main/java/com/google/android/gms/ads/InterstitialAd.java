// Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads (AdMob) SDK (not reachable here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. The ad service can't be reached, so every load answers ERROR_CODE_NO_FILL
 * through the listener, posted on the main thread, and nothing is ever shown.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Like the SDK with an ad that is not loaded: shows nothing.
     */
    public void show() {
    }
}
