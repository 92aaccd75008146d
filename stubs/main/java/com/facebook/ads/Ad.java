// Stand-in for com.facebook.ads.Ad of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

/**
 * An ad that can be loaded.
 */
public interface Ad {
    void loadAd();
}
