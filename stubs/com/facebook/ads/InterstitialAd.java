/* Stand-in for the ad network's SDK, which can't be had here: a full-screen placeholder ad. */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

public class InterstitialAd extends PlaceholderAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a placeholder even when no ad was loaded, and returns nothing, unlike the real SDK's
     * boolean show().
     */
    public void show() {
        if (destroyed) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(NativeAdView.placeholder(context, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!destroyed) {
                    ((InterstitialAdListener) listener).onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        dialog.show();
        ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
    }
}
