/*
 * Supplies a pager with one PatternStepFragment per step of a single pattern fixed at
 * construction. The page count comes from getNumberOfSteps, and page i is built from getStep(i).
 */
package org.miredor.android.tkd;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;

import org.miredor.android.tkd.model.Pattern;

public class PatternFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final Pattern pattern;

    public PatternFragmentPagerAdapter(final FragmentManager fm, final Pattern pattern) {
        super(fm);
        this.pattern = Preconditions.checkNotNull(pattern);
    }

    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public Fragment getItem(final int position) {
        return PatternStepFragment.newInstance(pattern.getStep(position));
    }

    @Override
    public int getItemPosition(final Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all
        // pages, not keep existing ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The cast assumes every page came from getItem; the fragment's view is taken out of the
        // container before the superclass removes the fragment itself.
        final PatternStepFragment fragment = (PatternStepFragment) object;
        final View view = fragment.getView();
        container.removeView(view);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pattern.getNumberOfSteps();
    }
}
