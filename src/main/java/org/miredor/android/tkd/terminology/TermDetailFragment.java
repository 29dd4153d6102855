/*
 * Shows one terminology item: its term and translation as text and its steps as swipeable pages in
 * a ViewPager, one page per step. The item arrives serialized in the fragment arguments and is
 * read in onCreate; onCreateView then fills the views and gives the pager an adapter that builds a
 * TerminologyStepFragment for each position. Each step page gets its step through its own
 * arguments and shows the step's image and its progress text.
 */
package org.miredor.android.tkd.terminology;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.TerminologyItem;
import org.miredor.android.tkd.model.TerminologyItemStep;

/**
 * Show the details for a selected Terminology.
 */
public class TermDetailFragment extends Fragment {

    /**
     * The fragment argument representing the Terminology that this fragment
     * presents.
     */
    public static final String ARG_TERMINOLOGY = "terminology";

    /**
     * The Terminology this fragment is presenting.
     */
    private TerminologyItem terminologyItem;

    private ViewPager terminologySlide;
    private TextView terminologyText;
    private TextView terminologyDescription;

    /**
     * Fragments are built this way so the arguments survive recreation; the bundle should hold the
     * item under ARG_TERMINOLOGY.
     */
    public static TermDetailFragment create(Bundle arguments) {
        TermDetailFragment fragment = new TermDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TermDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here, so the fragment must be created with an arguments
        // bundle; without the key the item stays null and the view is shown unfilled.
        if (getArguments().containsKey(ARG_TERMINOLOGY)) {
            this.terminologyItem = (TerminologyItem) getArguments().getSerializable(ARG_TERMINOLOGY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_term_detail, container, false);

        // Show the step slides, the term and its translation.
        if (terminologyItem != null) {
            terminologySlide  = (ViewPager) rootView.findViewById(R.id.terminology_slide);
            // The pager's step fragments are managed by this fragment's child manager, so they go
            // with it when it is replaced.
            terminologySlide.setAdapter(new TerminologyFragmentPagerAdapter(getChildFragmentManager(), this.terminologyItem));

            terminologyText = (TextView) rootView.findViewById(R.id.terminology_text);
            terminologyText.setText(terminologyItem.getTerm());

            terminologyDescription = (TextView) rootView.findViewById(R.id.terminology_description);
            terminologyDescription.setText(terminologyItem.getTranslation());
        }

        return rootView;
    }

    public static class TerminologyStepFragment extends Fragment {

        public static final String ARG_ACTIVE_TERMINOLOGY_STEP = "activeTerminologyStep";

        /**
         * The step travels as a Serializable in the arguments, so the page can be rebuilt from its
         * bundle alone.
         */
        public static TerminologyStepFragment create(TerminologyItemStep step) {
            TerminologyStepFragment terminologyStepFragment = new TerminologyStepFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ARG_ACTIVE_TERMINOLOGY_STEP, step);
            terminologyStepFragment.setArguments(bundle);
            return terminologyStepFragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TerminologyItemStep step = (TerminologyItemStep) getArguments().getSerializable(ARG_ACTIVE_TERMINOLOGY_STEP);
            View terminologyStepView = inflater.inflate(R.layout.terminology_pager_fragment, container, false);

            ImageView terminologyStepImage = (ImageView) terminologyStepView.findViewById(R.id.terminology_step_image);
            // getPhotoImagePath gives an android.resource URI into the app's drawables.
            terminologyStepImage.setImageURI(step.getPhotoImagePath());

            TextView terminologyStepProgressText = (TextView) terminologyStepView.findViewById(R.id.terminology_step_progressBar);
            // toString gives the one-based progress text, for example "2/5", and needs the step's
            // terminology set.
            terminologyStepProgressText.setText(step.toString());

            return terminologyStepView;
        }
    }

    /**
     * Built on FragmentStatePagerAdapter, which destroys pages that scroll far away and later
     * rebuilds them through getItem, so getItem must create a new fragment each time.
     */
    private static class TerminologyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private final TerminologyItem terminologyItem;

        public TerminologyFragmentPagerAdapter(FragmentManager fm, TerminologyItem terminologyItem) {
            super(fm);
            // Null is rejected at construction so getItem and getCount never meet a null item.
            this.terminologyItem = Preconditions.checkNotNull(terminologyItem);
        }

        public TerminologyItem getTerminologyItem() {
            return terminologyItem;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount() - 1, so this needs getSteps() to hold at least
            // getNumberOfSteps() entries.
            return TerminologyStepFragment.create(terminologyItem.getSteps().get(position));
        }

        @Override
        public int getCount() {
            return terminologyItem.getNumberOfSteps();
        }
    }

}
