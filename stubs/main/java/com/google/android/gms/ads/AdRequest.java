// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads (AdMob) SDK (not reachable here).
package com.google.android.gms.ads;

public class AdRequest {
    /** The request was fine but no ad was served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
