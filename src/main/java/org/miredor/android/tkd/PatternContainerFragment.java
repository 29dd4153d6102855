/*
 * Shows one selected pattern in tabs and decides whether, and as which kind, to show an ad beside
 * it. onCreateView reads the pattern and premium flag from the arguments, then checks the inflated
 * layout: if it holds largeScreenTabhost, a description pane sits beside Media and Video tabs,
 * otherwise About, Media and Video are all tabs. Each tab is filled with a child fragment that
 * gets this fragment's own arguments. updateViewForUserPurchaseStatus then loads a native ad when
 * the layout has an adsBar, or an interstitial otherwise, and the ad callbacks render, show or
 * remove it. The native ad is unregistered in onPause, registered again in onResume and destroyed
 * in onDestroy, and the active tab tag is saved and restored across recreation.
 */
package org.miredor.android.tkd;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.common.base.Strings;
import com.google.common.base.Supplier;

import org.miredor.android.tkd.model.Pattern;
import org.miredor.android.tkd.view.PatternDescriptionFragment;
import org.miredor.android.tkd.view.PatternMediaFragment;
import org.miredor.android.tkd.view.PatternVideoFragment;

/**
 * Acts as the listener for both ad types, so onAdLoaded and onError get callbacks from whichever
 * of nativeAd or interstitialAd was created; onAdLoaded tells them apart by comparing the Ad
 * argument by identity with those fields.
 */
public class PatternContainerFragment extends Fragment implements AdListener, InterstitialAdListener {

    /**
     * These tags serve as tab tags, as child fragment tags and as the value saved under
     * ARG_ACTIVE_TAB, so renaming one changes which tab a restored state selects.
     */
    public static final String PATTERN_MEDIA_TAB = "PatternMediaTab";
    public static final String PATTERN_VIDEO_TAB = "PatternVideoTab";
    public static final String PATTERN_DESCRIPTION_TAB = "PatternDescriptionTab";

    /**
     * The whole arguments Bundle is passed on to every child fragment, so the children read the
     * pattern under this same key.
     */
    public static final String ARG_ACTIVE_PATTERN = "activePattern";
    public static final String ARG_PREMIUM_USER = "premiumUser";

    /**
     * Used only in the saved-instance Bundle, never in the arguments.
     */
    private static final String ARG_ACTIVE_TAB = "activeTab";

    /**
     * Holds whichever tab host the inflated layout provided; onSaveInstanceState null-checks it
     * because it is set only in onCreateView.
     */
    private TabHost mTabHost;

    private boolean isPremiumUser;

    private View rootView;
    private View removeAdsHeader;
    private View removeAdsText;
    /**
     * Receives the rendered native ad view in onAdLoaded; onResume uses its child count to tell
     * whether an ad has been rendered.
     */
    private LinearLayout adsContainer;
    /**
     * Each call of updateViewForUserPurchaseStatus that loads an ad creates a new one of these
     * two, replacing the reference held before.
     */
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;

    static final String TAG = "PatternContainer";

    /**
     * The pattern is stored as a Serializable, so it must stay serializable for the arguments and
     * the child fragments to work.
     */
    public static PatternContainerFragment newInstance(Pattern selectedPattern, boolean premiumUser) {
        PatternContainerFragment fragment = new PatternContainerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTIVE_PATTERN, selectedPattern);
        args.putBoolean(ARG_PREMIUM_USER, premiumUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the arguments were set, as newInstance does.
        final Bundle arguments = getArguments();
        rootView = inflater.inflate(R.layout.fragment_pattern, container, false);
        isPremiumUser = arguments.getBoolean(ARG_PREMIUM_USER, false);

        // The inflated layout, not a size check in code, decides the variant: only the large one
        // contains largeScreenTabhost.
        if (rootView.findViewById(R.id.largeScreenTabhost) != null) {
            initialiseLargeScreen(rootView, savedInstanceState);
        } else {
            initialiseSmallScreen(rootView, savedInstanceState);
        }

        setHasOptionsMenu(true);

        // Either label may be missing from the layout, which is why hideRemoveAdsLabels checks
        // each for null.
        removeAdsHeader = rootView.findViewById(R.id.removeAdsHeader);
        removeAdsText = rootView.findViewById(R.id.removeAdsText);
        // The labels are hidden for premium users, or when hasBeenTooLongSinceAdWasClicked returns
        // false.
        if (isPremiumUser || !FacebookAd.hasBeenTooLongSinceAdWasClicked(getActivity())){
            hideRemoveAdsLabels();
        }
        adsContainer = (LinearLayout)rootView.findViewById(R.id.adsContainer);

        // Runs after adsContainer is assigned, because the ad load it may start ends in
        // onAdLoaded, which adds the rendered view to that container.
        updateViewForUserPurchaseStatus(isPremiumUser);

        return rootView;
    }

    private void hideRemoveAdsLabels(){
        if (removeAdsHeader != null){
            removeAdsHeader.setVisibility(View.GONE);
        }
        if (removeAdsText != null){
            removeAdsText.setVisibility(View.GONE);
        }
    }

    private enum AdMode {
        Interstitial,
        Banner
    }

    /**
     * Banner when adsBar is in the view tree, Interstitial otherwise; once hideAds has taken
     * adsBar out, later calls return Interstitial, so a later load would be an interstitial.
     */
    private AdMode adToBeDisplayed(){
        return (rootView.findViewById(R.id.adsBar) != null) ? AdMode.Banner : AdMode.Interstitial;
    }

    /**
     * Loads an ad only when the user has not upgraded and hasBeenTooLongSinceAdWasClicked returns
     * true. Example: not upgraded, that check true, layout with adsBar gives a native ad; the same
     * without adsBar gives an interstitial. Otherwise only Banner mode has something to remove.
     */
    public void updateViewForUserPurchaseStatus(boolean userHasPurchasedUpgrade) {
        if (!userHasPurchasedUpgrade && FacebookAd.hasBeenTooLongSinceAdWasClicked(getActivity())) {
            Log.i(TAG, "Displaying ad while showing pattern, as user has not purchased upgrade or user has not clicked an ad for a while");
            if (adToBeDisplayed() == AdMode.Banner) {
                // Loading is asynchronous; the result arrives later in onAdLoaded or onError.
                nativeAd = new NativeAd(getContext(), "YOUR_NATIVE_AD_PLACEMENT_ID");
                nativeAd.setAdListener(this);
                nativeAd.loadAd();
            } else {
                interstitialAd = new InterstitialAd(getContext(), "YOUR_INTERSTITIAL_AD_PLACEMENT_ID");
                // Set the listener
                interstitialAd.setAdListener(this);
                // Load the ad
                interstitialAd.loadAd();
            }
        } else {
            // In Interstitial mode nothing is on screen to remove, so nothing is done.
            if (adToBeDisplayed() == AdMode.Banner) {
                Log.i(TAG, "Removing ad as user has purchased upgrade or user has clicked an ad recently");
                hideAds();
            }
        }
    }

    /**
     * Removes adsBar only as a direct child of rootView, which this cast requires to be a
     * LinearLayout; the null check makes a second call do nothing.
     */
    private void hideAds() {
        final View adsBar = rootView.findViewById(R.id.adsBar);
        if (adsBar != null) {
            ((LinearLayout) rootView).removeView(adsBar);
        }
    }

    /**
     * In the large layout the description fragment goes into its own container outside the tab
     * host, so only Media and Video are tabs and Media is the default.
     */
    private void initialiseLargeScreen(final View rootView, final Bundle savedInstanceState) {

        final FragmentManager fragmentManager = getChildFragmentManager();

        PatternDescriptionFragment patternDescriptionFragment = new PatternDescriptionFragment();
        patternDescriptionFragment.setArguments(getArguments());
        fragmentManager.beginTransaction().replace(R.id.pattern_description_container, patternDescriptionFragment, "descriptionFragment").commit();

        mTabHost = (TabHost)rootView.findViewById(R.id.largeScreenTabhost);
        // setup() must run before addTab when a TabHost is found by id instead of being hosted by
        // a TabActivity.
        mTabHost.setup();
        TabHost.TabSpec spec = mTabHost.newTabSpec(PATTERN_MEDIA_TAB)
                .setIndicator("Media");
        // The tab shows the existing view with this id as its content, and the child fragment is
        // placed into that same view below.
        spec.setContent(R.id.tab_1);
        mTabHost.addTab(spec);
        spec = mTabHost.newTabSpec(PATTERN_VIDEO_TAB)
                .setIndicator("Video");
        spec.setContent(R.id.tab_2);
        mTabHost.addTab(spec);


        // Uses the child fragment manager so the nested fragments follow this fragment's
        // lifecycle.
        createOrReattachFragment(fragmentManager, R.id.tab_1, PATTERN_MEDIA_TAB, new Supplier<Fragment>() {
            @Override
            public Fragment get() {
                PatternMediaFragment patternMediaTab = new PatternMediaFragment();
                patternMediaTab.setArguments(PatternContainerFragment.this.getArguments());
                return patternMediaTab;
            }
        });

        createOrReattachFragment(fragmentManager, R.id.tab_2, PATTERN_VIDEO_TAB, new Supplier<Fragment>() {
            @Override
            public Fragment get() {
                PatternVideoFragment patternVideoFragment = new PatternVideoFragment();
                patternVideoFragment.setArguments(PatternContainerFragment.this.getArguments());
                return patternVideoFragment;
            }
        });


        // A tag saved by the previous instance wins over the default tab.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_ACTIVE_TAB)) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString(ARG_ACTIVE_TAB));
        } else {
            mTabHost.setCurrentTabByTag(PATTERN_MEDIA_TAB);
        }
    }

    /**
     * In the small layout the description is the first tab, About, and is the default.
     */
    private void initialiseSmallScreen(final View rootView, final Bundle savedInstanceState) {


        mTabHost = (TabHost)rootView.findViewById(R.id.tabhost);
        mTabHost.setup();

        TabHost.TabSpec spec = mTabHost.newTabSpec(PATTERN_DESCRIPTION_TAB)
                .setIndicator("About");
        spec.setContent(R.id.tab_1);
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec(PATTERN_MEDIA_TAB)
                .setIndicator("Media");
        spec.setContent(R.id.tab_2);
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec(PATTERN_VIDEO_TAB)
                .setIndicator("Video");
        spec.setContent(R.id.tab_3);
        mTabHost.addTab(spec);

        final FragmentManager fragmentManager = getChildFragmentManager();

        createOrReattachFragment(fragmentManager, R.id.tab_1, PATTERN_DESCRIPTION_TAB, new Supplier<Fragment>() {
            @Override
            public Fragment get() {
                PatternDescriptionFragment patternDescriptionTab = new PatternDescriptionFragment();
                patternDescriptionTab.setArguments(PatternContainerFragment.this.getArguments());
                return patternDescriptionTab;
            }
        });

        createOrReattachFragment(fragmentManager, R.id.tab_2, PATTERN_MEDIA_TAB, new Supplier<Fragment>() {
            @Override
            public Fragment get() {
                PatternMediaFragment patternMediaTab = new PatternMediaFragment();
                patternMediaTab.setArguments(PatternContainerFragment.this.getArguments());
                return patternMediaTab;
            }
        });

        createOrReattachFragment(fragmentManager, R.id.tab_3, PATTERN_VIDEO_TAB, new Supplier<Fragment>() {
            @Override
            public Fragment get() {
                PatternVideoFragment patternVideoFragment = new PatternVideoFragment();
                patternVideoFragment.setArguments(PatternContainerFragment.this.getArguments());
                return patternVideoFragment;
            }
        });

        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_ACTIVE_TAB)) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString(ARG_ACTIVE_TAB));
        } else {
            mTabHost.setCurrentTabByTag(PATTERN_DESCRIPTION_TAB);
        }
    }

    /**
     * Each call builds a fresh fragment from the supplier and replaces whatever the container
     * holds, including a fragment the child manager restored after recreation. The commit is
     * asynchronous, so the fragment is added after this method returns.
     */
    private void createOrReattachFragment(FragmentManager fragmentManager, int tab, String fragmentTag, Supplier<Fragment> fragmentSupplier) {
        Log.i(TAG, "Creating new fragment. Fragment tag: " + fragmentTag);
        Fragment targetFragment = fragmentSupplier.get();
        fragmentManager.beginTransaction().replace(tab, targetFragment, fragmentTag).commit();
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy(){
        // The ads are released here. The native ad is also unregistered in onPause.
        if (interstitialAd != null){
            interstitialAd.destroy();
        }
        if (nativeAd != null){
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pairs with the registration in onResume so the ad view is not kept registered while the
     * fragment is paused.
     */
    @Override
    public void onPause(){
        super.onPause();
        if (nativeAd != null){
            nativeAd.unregisterView();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tag only when one is set, so an empty tag never overrides the default tab on
        // restore.
        if (mTabHost != null && !Strings.isNullOrEmpty(mTabHost.getCurrentTabTag())) {
            outState.putString(ARG_ACTIVE_TAB, mTabHost.getCurrentTabTag());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to be a PatternActivity.
        final Pattern selectedPattern = (Pattern) getArguments().getSerializable(ARG_ACTIVE_PATTERN);
        ((PatternActivity)getActivity()).setActionBarTitle(selectedPattern.getName());
        // Registers the rendered native ad again after onPause unregistered it.
        if (nativeAd != null && adsContainer != null && adsContainer.getChildCount() > 0){
            // Within this class only onAdLoaded adds views to adsContainer, so a child count above
            // zero means a native ad was rendered.
            nativeAd.registerViewForInteraction(adsContainer);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Errors are only logged; nothing is retried and the labels stay as onCreateView left
        // them.
        Log.e(TAG, "Failed to get ads. Error code: [" + adError.getErrorCode() + "]" + "Error message: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Renders only the native ad held now and only in Banner mode; the rendered view uses the
        // HEIGHT_100 template and is registered for clicks through the container.
        if (ad == nativeAd && adToBeDisplayed()  == AdMode.Banner && adsContainer != null){
            final View adView = NativeAdView.render(getContext(), nativeAd, NativeAdView.Type.HEIGHT_100);
            adsContainer.addView(adView);
            nativeAd.registerViewForInteraction(adsContainer);
        }

        // An interstitial is shown as soon as it has loaded.
        if(adToBeDisplayed() == AdMode.Interstitial && ad == interstitialAd){
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.i(TAG, "Ad is clicked. Placement ID: " + ad.getPlacementId());
        // Records the click before removing the ad, so the next updateViewForUserPurchaseStatus
        // can consult it through hasBeenTooLongSinceAdWasClicked.
        FacebookAd.markAdsClicked(getActivity());
        hideAds();
        hideRemoveAdsLabels();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad){

    }

    @Override
    public void onInterstitialDismissed(Ad ad){

    }
}
