/*
 * Lists history topics from the shared HistoryRepository in a vertical RecyclerView. Acting as the
 * adapter's selection listener, it opens HistoryContentActivity for the tapped topic. The launch
 * intent carries the topic's layout resource id and title under the keys that activity reads back.
 */
package org.miredor.android.tkd.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.miredor.android.tkd.BaseActivityWithActionBar;
import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.HistoryEntry;
import org.miredor.android.tkd.model.HistoryRepository;

public class HistoryContainerActivity extends BaseActivityWithActionBar implements HistorySelectionListener {

    private HistoryViewAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_history_container);
        initializeRecyclerView();
    }

    @Override
    public void onHistorySelection(HistoryEntry history) {
        // The extra keys are the constants declared on HistoryContentActivity, so both sides read
        // the same names; the layout id becomes that screen's whole content view.
        Intent selectedHistoryContentIntent = new Intent(this, HistoryContentActivity.class);
        selectedHistoryContentIntent.putExtra(HistoryContentActivity.PARAM_HISTORY_TAB_CONTENT_ID, history.getDetailedHistoryLayoutId());
        selectedHistoryContentIntent.putExtra(HistoryContentActivity.PARAM_HISTORY_TITLE, history.getTitle());

        startActivity(selectedHistoryContentIntent);
    }

    private void initializeRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.history_container);
        // LinearLayoutManager defaults to a vertical, top-to-bottom list, so rows appear in
        // repository order.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The repository is built on first use from this activity's resources; each row inflates
        // the card layout, and this activity receives the clicks.
        adapter = new HistoryViewAdapter(HistoryRepository.getInstance(getResources()).getHistoryEntries(), R.layout.fragment_history_card, this);

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getResources().getString(R.string.history_page_title);
    }
}
