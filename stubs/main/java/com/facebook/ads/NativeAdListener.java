// Stand-in for com.facebook.ads.NativeAdListener of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
