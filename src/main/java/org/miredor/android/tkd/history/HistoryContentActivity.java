/*
 * Shows one history topic whose layout resource id and title arrive as intent extras, and offers
 * Up navigation from the action bar.
 */
package org.miredor.android.tkd.history;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import org.miredor.android.tkd.BaseActivityWithActionBar;

public class HistoryContentActivity extends BaseActivityWithActionBar {

    public static final String PARAM_HISTORY_TAB_CONTENT_ID = "historyTabContent";
    public static final String PARAM_HISTORY_TITLE = "historyTitle";
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();

        // The whole screen is the layout id passed in, so the caller decides what is shown.
        setContentView(extras.getInt(PARAM_HISTORY_TAB_CONTENT_ID));
        title = extras.getString(PARAM_HISTORY_TITLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        // Returns the title read from the launching intent; it is null until onCreate has stored
        // it.
        return title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean result;
        // The home item is the Up arrow: it navigates to the parent activity declared for this one
        // and reports the event as handled, while any other item goes to the superclass.
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
