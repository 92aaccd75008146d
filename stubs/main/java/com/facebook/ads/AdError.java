// Stand-in for com.facebook.ads.AdError of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

/**
 * Why a load failed. Only NO_FILL exists here: the ad service can't be reached, so nothing ever fills.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
