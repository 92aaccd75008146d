// Stand-in for com.facebook.ads.InterstitialAd of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. The ad service can't be reached, so every load answers NO_FILL through the
 * listener, posted on the main thread, and nothing is ever shown.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Like the SDK with an ad that is not loaded: shows nothing and returns false.
     */
    public boolean show() {
        return false;
    }

    @Override
    public String toString() {
        return "InterstitialAd " + placementId;
    }
}
