package org.miredor.android.tkd;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Remembers when the user last clicked an ad, so that ads rest for a day after a click.
 */
public final class FacebookAd {

    private static final String PREFERENCES = "ads";
    private static final String LAST_AD_CLICK = "lastAdClick";
    private static final long AD_FREE_PERIOD = TimeUnit.DAYS.toMillis(1);

    private FacebookAd() {
    }

    /**
     * True when no click is recorded or the last one is more than a day old.
     */
    public static boolean hasBeenTooLongSinceAdWasClicked(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return !preferences.contains(LAST_AD_CLICK)
                || System.currentTimeMillis() - preferences.getLong(LAST_AD_CLICK, 0) > AD_FREE_PERIOD;
    }

    public static void markAdsClicked(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(LAST_AD_CLICK, System.currentTimeMillis())
                .apply();
    }
}
