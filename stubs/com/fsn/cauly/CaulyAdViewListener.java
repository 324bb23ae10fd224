/* Stand-in for the Cauly ad SDK's banner listener: the four callbacks an ad view reports through. */
package com.fsn.cauly;

public interface CaulyAdViewListener {

    void onReceiveAd(CaulyAdView adView, boolean isChargeableAd);

    void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMessage);

    void onShowLandingScreen(CaulyAdView adView);

    void onCloseLandingScreen(CaulyAdView adView);
}
