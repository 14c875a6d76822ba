// Stand-in for the IronSource mediation SDK, which no registry serves here (ad services are not
// rebuilt). It keeps what it is given and answers the listeners at once, as a network would once
// its ads loaded; the offer wall's side of crediting a user is played by awardOfferwallCredits.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public final class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final String TAG = "IronSource";
    private static final Set<AD_UNIT> units = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static OfferwallListener offerwallListener;
    private static boolean interstitialReady;
    private static int pendingCredits;
    private static int totalCredits;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        units.addAll(Arrays.asList(adUnits));
        Log.i(TAG, "init appKey=" + appKey + " units=" + units);
        // Availability is reported inside init, and only to listeners set before it, unlike the
        // SDK, which reports once ads load.
        if (units.contains(AD_UNIT.REWARDED_VIDEO) && rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        }
        if (units.contains(AD_UNIT.OFFERWALL) && offerwallListener != null) {
            offerwallListener.onOfferwallAvailable(true);
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void setAdaptersDebug(boolean enabled) {
        Log.i(TAG, "setAdaptersDebug " + enabled);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    /**
     * True once the unit is initialized, unlike the SDK, which checks for a loaded ad.
     */
    public static boolean isRewardedVideoAvailable() {
        return units.contains(AD_UNIT.REWARDED_VIDEO);
    }

    public static void showRewardedVideo() {
        if (!isRewardedVideoAvailable()) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No rewarded video to show"));
            return;
        }
        // Every show callback and the reward fire synchronously within this call; no ad appears.
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static void loadInterstitial() {
        // Ready at once, with no network request.
        interstitialReady = true;
        interstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No interstitial to show"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static boolean isOfferwallAvailable() {
        return units.contains(AD_UNIT.OFFERWALL);
    }

    public static void showOfferwall() {
        // Opens and closes at once; no wall is shown.
        offerwallListener.onOfferwallOpened();
        offerwallListener.onOfferwallClosed();
    }

    /** Reports the credits that the offer wall's side gave the user since the last call. */
    public static void getOfferwallCredits() {
        if (pendingCredits > 0 && offerwallListener != null) {
            int credits = pendingCredits;
            pendingCredits = 0;
            totalCredits += credits;
            offerwallListener.onOfferwallAdCredited(credits, totalCredits, false);
        }
    }

    /** Plays the offer wall's side: the user earned these credits there. */
    public static void awardOfferwallCredits(int credits) {
        pendingCredits += credits;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "loadBanner " + banner.getSize());
        // Only paints the layout grey; no ad loads.
        banner.setBackgroundColor(Color.DKGRAY);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "destroyBanner " + banner.getSize());
        banner.removeAllViews();
    }
}
