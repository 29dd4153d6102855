/*
 * Callback the history adapter uses to report which entry the user tapped.
 */
package org.miredor.android.tkd.history;

import org.miredor.android.tkd.model.HistoryEntry;

public interface HistorySelectionListener {
    void onHistorySelection(HistoryEntry history);
}
