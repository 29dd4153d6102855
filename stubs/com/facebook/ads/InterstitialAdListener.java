/* Stand-in for the ad network's SDK, which can't be had here: what a full-screen ad reports. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
