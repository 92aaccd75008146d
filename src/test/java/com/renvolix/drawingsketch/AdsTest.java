/*
 * Robolectric tests of the ad-gated navigation in MainActivity and of how AdOptimizationNew
 * reports failures. In this environment every ad load fails. The tests check that failures arrive
 * later on the main looper, that navigation still goes ahead once they arrive, and that failed ads
 * leave their containers empty.
 */
package com.renvolix.drawingsketch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Removes the next started activity from the shadow and returns its class name; it throws if
     * nothing was started.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void privacyPolicyOpensThroughFailedInterstitial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work MainActivity posted during setup before the click.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.LL_policy).performClick();
        // Delivers the queued ad failure, after which the policy screen is started.
        shadowOf(getMainLooper()).idle();
        assertEquals(privacy_policy.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void myWorkOpensAfterAdMobThenFacebookFail() {
        // The interstitial holders are static and outlive a test, so they are cleared to make the
        // click take the load path from scratch.
        CommonUtilities.AMinterstitialAd = null;
        CommonUtilities.FBinterstitialAd = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.LL_Mywork).performClick();
        // The "no fill" answers come later, from the main looper, never inside the click.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(CommonUtilities.FBinterstitialAd);
        shadowOf(getMainLooper()).idle();
        // Once the failures have run, both holders are set and the My Work screen has been
        // started.
        assertNotNull(CommonUtilities.AMinterstitialAd);
        assertNotNull(CommonUtilities.FBinterstitialAd);
        assertEquals(my_work.class.getName(), next(main));
    }

    @Test
    public void failuresCarryEachSdkCodeAndNothingIsShown() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<>();
        AdOptimizationNew.OnAdsListner l = new AdOptimizationNew.OnAdsListner() {
            public void onAdsLoaded(Ad ad) { got.add("loaded"); }
            public void onAdsFailedToLoad(int code) { got.add("failed " + code); }
            public void onAdsDismissed() { got.add("dismissed"); }
        };
        RelativeLayout nat = new RelativeLayout(a), fb = new RelativeLayout(a), am = new RelativeLayout(a);
        AdOptimizationNew ads = new AdOptimizationNew();
        ads.displayAMInterstitialAd(a, l);
        ads.displayFBInterstitialAd(a, l);
        ads.displayFBNative(a, nat, l);
        ads.displayFBBanner(a, fb);
        ads.displayAdMobBannerAds(a, am);
        // Nothing is reported while the display calls run; every answer is queued.
        assertTrue(got.isEmpty());
        shadowOf(getMainLooper()).idle();
        // One failure per call that took a listener, in call order: the AdMob interstitial reports
        // 3, and the Facebook interstitial and native each report 1001. The banners take no
        // listener and report nothing.
        assertEquals(Arrays.asList("failed 3", "failed 1001", "failed 1001"), got);
        assertFalse(CommonUtilities.isAMinterstitialAdLoaded || CommonUtilities.isFBinterstitialAdLoaded);
        // A failed native ad adds nothing to its container, while each banner container gets a
        // single child view with nothing inside it.
        assertEquals(0, nat.getChildCount());
        for (RelativeLayout banner : new RelativeLayout[]{fb, am}) {
            assertEquals(1, banner.getChildCount());
            assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        }
    }
}
