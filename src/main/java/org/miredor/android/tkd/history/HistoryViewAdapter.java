/*
 * Binds a list of HistoryEntry objects to card rows, showing each entry's title and short
 * description, and forwards taps on either text to a HistorySelectionListener. The list, row
 * layout and listener are all fixed at construction. The adapter keeps the list it is given rather
 * than copying it, so changes to that list show only after the adapter is notified.
 */
package org.miredor.android.tkd.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.HistoryEntry;

public class HistoryViewAdapter extends RecyclerView.Adapter<HistoryViewAdapter.ViewHolder> {

    private List<HistoryEntry> historyEntries;
    private int rowLayout;
    private HistorySelectionListener historySelectionListener;

    public HistoryViewAdapter(List<HistoryEntry> historyEntries, int rowLayout, HistorySelectionListener historySelectionListener) {
        this.historyEntries = historyEntries;
        this.rowLayout = rowLayout;
        this.historySelectionListener = historySelectionListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take the parent's layout
        // params while RecyclerView does the attaching itself.
        View cardView = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int itemIndex) {
        final HistoryEntry historyEntry = historyEntries.get(itemIndex);
        // One handler serves both text views; it looks the entry up again by the position captured
        // at bind time, so a rebind replaces it with a fresh one.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryEntry historyEntry = historyEntries.get(itemIndex);
                historySelectionListener.onHistorySelection(historyEntry);

            }
        };
        viewHolder.title.setOnClickListener(onClickListener);
        viewHolder.title.setText(historyEntry.getTitle());
        viewHolder.description.setText(historyEntry.getShortDescription());
        viewHolder.description.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return historyEntries == null ? 0 : historyEntries.size();
    }


    /**
     * Caches a card's two text views so binding does not search the view tree each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView description;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.historyCardTitle);
            description = (TextView) itemView.findViewById(R.id.historyCardDescription);
        }
    }


}
