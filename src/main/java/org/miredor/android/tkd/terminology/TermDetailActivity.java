package org.miredor.android.tkd.terminology;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import org.miredor.android.tkd.BaseActivityWithActionBar;
import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.TerminologyItem;

/**
 * Shows one term's details on its own, for screens too small to show them beside the term list.
 */
public class TermDetailActivity extends BaseActivityWithActionBar {

    private TerminologyItem terminologyItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_detail);
        terminologyItem = (TerminologyItem) getIntent().getSerializableExtra(TermDetailFragment.ARG_TERMINOLOGY);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the detail fragment itself.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable(TermDetailFragment.ARG_TERMINOLOGY, terminologyItem);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.term_detail_container, TermDetailFragment.create(arguments))
                    .commit();
        }
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return terminologyItem.getTerm();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
