/*
 * Immutable description of one history topic: the title and short text shown on its card, and the
 * layout resource id the detail screen uses as its content.
 */
package org.miredor.android.tkd.model;

import java.io.Serializable;

public class HistoryEntry implements Serializable {

    private final String title;
    private final String shortDescription;
    /**
     * A layout resource id, not a string id; HistoryContentActivity passes it to setContentView.
     */
    private final int detailedHistoryLayoutId;

    public HistoryEntry(String title, String shortDescription, int detailedHistoryLayoutId) {
        this.title = title;
        this.shortDescription = shortDescription;
        this.detailedHistoryLayoutId = detailedHistoryLayoutId;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public int getDetailedHistoryLayoutId() {
        return detailedHistoryLayoutId;
    }
}
