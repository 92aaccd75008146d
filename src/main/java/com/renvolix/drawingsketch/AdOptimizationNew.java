package com.renvolix.drawingsketch;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads and shows the Facebook and AdMob ads with the ids in CommonUtilities. Every callback of
 * OnAdsListner comes from the SDK's own listener on the main thread.
 */
public class AdOptimizationNew {

    public interface OnAdsListner {
        /**
         * A loaded interstitial is shown, then reported here. AdMob has no Facebook Ad, so its
         * loads report null.
         */
        void onAdsLoaded(Ad ad);

        void onAdsFailedToLoad(int errorCode);

        void onAdsDismissed();
    }

    /**
     * Loads a Facebook interstitial into CommonUtilities.FBinterstitialAd and shows it as soon as
     * it is loaded. The caller goes on from onAdsDismissed or onAdsFailedToLoad.
     */
    public void displayFBInterstitialAd(Activity activity, final OnAdsListner listner) {
        CommonUtilities.isFBinterstitialAdLoaded = false;
        CommonUtilities.FBinterstitialAd = new InterstitialAd(activity, CommonUtilities.BG_Intertitial_KEY);
        CommonUtilities.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                CommonUtilities.isFBinterstitialAdLoaded = false;
                listner.onAdsDismissed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                CommonUtilities.isFBinterstitialAdLoaded = false;
                listner.onAdsFailedToLoad(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CommonUtilities.isFBinterstitialAdLoaded = true;
                CommonUtilities.FBinterstitialAd.show();
                listner.onAdsLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        CommonUtilities.FBinterstitialAd.loadAd();
    }

    /**
     * Loads an AdMob interstitial into CommonUtilities.AMinterstitialAd and shows it as soon as it
     * is loaded. The error code is AdMob's (AdRequest.ERROR_CODE_*).
     */
    public void displayAMInterstitialAd(Activity activity, final OnAdsListner listner) {
        CommonUtilities.isAMinterstitialAdLoaded = false;
        CommonUtilities.AMinterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        CommonUtilities.AMinterstitialAd.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        CommonUtilities.AMinterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                CommonUtilities.isAMinterstitialAdLoaded = true;
                CommonUtilities.AMinterstitialAd.show();
                listner.onAdsLoaded(null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                CommonUtilities.isAMinterstitialAdLoaded = false;
                listner.onAdsFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                CommonUtilities.isAMinterstitialAdLoaded = false;
                listner.onAdsDismissed();
            }
        });
        CommonUtilities.AMinterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a Facebook native ad; once loaded it is rendered into container and reported.
     */
    public void displayFBNative(final Activity activity, final RelativeLayout container, final OnAdsListner listner) {
        final NativeAd nativeAd = new NativeAd(activity, CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listner.onAdsFailedToLoad(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.removeAllViews();
                container.addView(NativeAdView.render(activity, nativeAd));
                listner.onAdsLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Puts a Facebook 50dp banner into container and loads it. An empty banner takes no room.
     */
    public void displayFBBanner(Activity activity, RelativeLayout container) {
        AdView adView = new AdView(activity, CommonUtilities.BG_Banner_KEY, AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }

    /**
     * Puts an AdMob banner into container and loads it. An empty banner takes no room.
     */
    public void displayAdMobBannerAds(Activity activity, RelativeLayout container) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
