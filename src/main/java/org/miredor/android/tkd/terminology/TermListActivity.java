/*
 * Hosts the term list and reacts to its selections, showing the chosen item's details either in a
 * side container of the same screen or in a separate TermDetailActivity. Two-pane mode is decided
 * once in onCreate from whether the layout has a detail container. When notified that the user has
 * not upgraded and enough time has passed since an ad click, it loads an interstitial ad, shows it
 * once loaded, records clicks and releases the ad on destroy.
 */
package org.miredor.android.tkd.terminology;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.common.base.Preconditions;

import org.miredor.android.tkd.BaseActivityWithActionBar;
import org.miredor.android.tkd.FacebookAd;
import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.TerminologyItem;

public class TermListActivity extends BaseActivityWithActionBar implements TermListFragment.Callbacks, InterstitialAdListener  {
    static final String TAG = "TermListActivity";

    private InterstitialAd interstitialAd;

    /**
     * Whether or not the activity is in two-pane mode.
     */
    private boolean showAsTwoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_list);
        setupInAppBilling();

        // The layout alone decides the mode: when it holds term_detail_container the detail shares
        // the screen, and list items are made to stay activated after a tap.
        if (findViewById(R.id.term_detail_container) != null) {
            // If the detail container view is present, then the
            // activity should be in two-pane mode.
            showAsTwoPane = true;

            // In two-pane mode, activate item in the list
            ((TermListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.term_list))
                    .setActivateOnItemClick(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is only created on the ad path, so it may still be null here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }


    @Override
    public void onTerminologySelected(TerminologyItem terminology) {
        Preconditions.checkNotNull(terminology);

        // Two-pane replaces whatever detail fragment was in the container; one-pane passes the
        // item as an intent extra under the same ARG_TERMINOLOGY key the fragment reads.
        if (showAsTwoPane) {
            Log.d(TAG, terminology  + " is selected, to be displayed in a two pane");
            Bundle arguments = new Bundle();
            arguments.putSerializable(TermDetailFragment.ARG_TERMINOLOGY, terminology);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.term_detail_container,
                            TermDetailFragment.create(arguments))
                    .commit();
        } else {
            Log.d(TAG, terminology + " is selected, to be displayed in a one pane");
            Intent detailIntent = new Intent(this, TermDetailActivity.class);
            detailIntent.putExtra(TermDetailFragment.ARG_TERMINOLOGY, terminology);
            startActivity(detailIntent);
        }
    }

    @Override
    protected void updateViewOnPurchaseNotification(boolean userHasUpgraded) {
        if (!userHasUpgraded) {
            Log.i(TAG, "User has not upgraded. Consider showing ad");

            if (FacebookAd.hasBeenTooLongSinceAdWasClicked(this)) {
                Log.i(TAG, "Oh yes.. it has been too long since ad was clicked");
                loadInterstitialAd();
            }
        } else {
            Log.i(TAG, "Not loading ad as user has purchased upgrade");
        }
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getResources().getString(R.string.title_term_list);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(TAG, "Failed to get ads. Error code:" + adError.getErrorCode());
        Log.e(TAG, "Failed to get ads. Error message: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows only the ad this activity loaded, as soon as it is ready.
        if (ad == interstitialAd) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.i(TAG, "Ad is clicked. Placement ID: " + ad.getPlacementId());
        // Records the click with the same helper whose elapsed-time check decides whether a new ad
        // is loaded.
        FacebookAd.markAdsClicked(this);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) { }

    @Override
    public void onInterstitialDismissed(Ad ad) { }

}
