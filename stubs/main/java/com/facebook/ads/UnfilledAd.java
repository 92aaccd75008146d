// Part of the Facebook Audience Network SDK stand-in (not reachable here): the load that InterstitialAd and NativeAd share.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The ad service can't be reached, so every load answers NO_FILL through the listener, posted on
 * the main thread.
 */
abstract class UnfilledAd implements Ad {
    private final String placementId;
    AdListener listener;

    UnfilledAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(UnfilledAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + placementId;
    }
}
