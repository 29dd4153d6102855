/*
 * Stand-in for the ad network's SDK, which can't be had here: what its two kinds of ad share. An
 * ad "loads" at once, reporting onAdLoaded on the main thread; a destroyed ad reports nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class PlaceholderAd implements Ad {
    final Context context;
    private final String placementId;
    AdListener listener;
    boolean destroyed;

    PlaceholderAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoaded(PlaceholderAd.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
