/*
 * Holds app-wide ad settings as mutable static fields: ad unit and placement identifiers,
 * test-device IDs, and the shared AdMob and Facebook interstitial objects with flags that record
 * whether each has loaded.
 */
package com.renvolix.drawingsketch;

import com.google.android.gms.ads.InterstitialAd;

public class CommonUtilities {
    public static String TestDeviceID = "";
    public static String StartApp_ID = "";
    public static String TestDeviceFB = "";

    public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String AM_BANNER_ON_HOME_NATIVE = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static String AM_REWARD_VIDEO = "YOUR_ADMOB_REWARDED_UNIT_ID";

    public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";


    /**
     * Because these are static, one interstitial and its loaded flag are shared by every screen in
     * the process.
     */
    public static InterstitialAd AMinterstitialAd;
    public static boolean isAMinterstitialAdLoaded = false;

    public static String BG_Banner_KEY = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String BG_Native_KEY = "YOUR_FB_NATIVE_PLACEMENT_ID";

    public static String BG_Intertitial_KEY = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    public static com.facebook.ads.InterstitialAd FBinterstitialAd;
    public static boolean isFBinterstitialAdLoaded = false;
    public static boolean isStartAPPinterstitialAdLoaded = false;

}
