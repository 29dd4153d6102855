package org.miredor.android.tkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miredor.android.tkd.terminology.TermListActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Instrumenting the app lets its clock follow Robolectric's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.miredor.android.tkd")
public class AdsTest {

    private static PatternActivity openPatterns() {
        final PatternActivity activity = Robolectric.setupActivity(PatternActivity.class);
        Screens.idle();
        return activity;
    }

    private static void choosePattern(PatternActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.navigation_list)).performItemClick(null, position, position);
        Screens.idle();
    }

    private static boolean termListShowsAnInterstitial() {
        ShadowDialog.reset();
        Robolectric.setupActivity(TermListActivity.class);
        Screens.idle();
        final Dialog ad = ShadowDialog.getLatestDialog();
        return ad != null && ad.isShowing() && Screens.texts(ad.getWindow().getDecorView()).contains("Ad");
    }

    @Test
    public void anUnpaidUserSeesABannerUntilClickingIt() {
        final ActivityController<PatternActivity> controller = Robolectric.buildActivity(PatternActivity.class).setup();
        Screens.idle();
        final PatternActivity activity = controller.get();
        final ViewGroup adsContainer = (ViewGroup) activity.findViewById(R.id.adsContainer);
        assertEquals("[Remove ads, Upgrade to remove the ads., Ad]", Screens.texts(activity.findViewById(R.id.adsBar)).toString());

        controller.pause().resume();
        adsContainer.performClick();
        assertNull(activity.findViewById(R.id.adsBar));

        choosePattern(activity, 1);
        assertNull(activity.findViewById(R.id.adsBar));
        assertFalse(termListShowsAnInterstitial());

        ShadowSystemClock.advanceBy(Duration.ofDays(1).plusMinutes(1));
        choosePattern(activity, 2);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adsContainer)).getChildCount());
        assertTrue(termListShowsAnInterstitial());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensAndTheTermListShowInterstitials() {
        openPatterns();
        final Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(Screens.texts(ad.getWindow().getDecorView()).contains("Ad"));
        assertTrue(termListShowsAnInterstitial());
    }

    @Test
    public void anUpgradedUserGetsNoAds() {
        ApprovingStore.bind(true);
        final PatternActivity activity = openPatterns();
        assertNull(activity.findViewById(R.id.adsBar));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(termListShowsAnInterstitial());
    }
}
