/*
 * Builds a fixed list of five history topics from string resources on first use and serves it as a
 * lazily created singleton. Each entry pairs a title and summary string with the layout that shows
 * the full text.
 */
package org.miredor.android.tkd.model;

import android.content.res.Resources;

import com.google.common.collect.Lists;

import java.util.List;

import org.miredor.android.tkd.R;

public class HistoryRepository {

    private static HistoryRepository INSTANCE;
    /**
     * Filled once in the constructor; callers receive the list itself, so a change made by one
     * caller is seen by every later caller.
     */
    private List<HistoryEntry> historyEntries;

    private HistoryRepository(Resources resources) {
        HistoryEntry aboutTaekwondo = new HistoryEntry(resources.getString(R.string.about_taekwondo_title),
                                                       resources.getString(R.string.about_taekwondo_paragraph),
                                                       R.layout.fragment_about_taekwondo);
        HistoryEntry originOfTaekwondo = new HistoryEntry(resources.getString(R.string.origin_of_taekwondo_title),
                                                          resources.getString(R.string.origin_of_taekwondo_paragraph),
                                                          R.layout.fragment_brief_history);
        HistoryEntry koguryo = new HistoryEntry(resources.getString(R.string.koguryo_history_title),
                                                resources.getString(R.string.koguryo_history_paragraph),
                                                R.layout.fragment_koguryo_history);
        HistoryEntry shilla = new HistoryEntry(resources.getString(R.string.shilla_history_title),
                                               resources.getString(R.string.shilla_history_paragraph),
                                               R.layout.fragment_shilla_history);
        HistoryEntry koryo = new HistoryEntry(resources.getString(R.string.koryo_history_title),
                                              resources.getString(R.string.koryo_history_paragraph),
                                              R.layout.fragment_koryo_history);

        // This order is the order in which rows appear in the history list.
        historyEntries = Lists.newArrayList(aboutTaekwondo, originOfTaekwondo, koguryo, shilla, koryo);

    }

    /**
     * Synchronized lazy creation: only the first call's Resources are used, so the strings stay in
     * the configuration current at that moment and are not refreshed later, for example after a
     * locale change.
     */
    public static synchronized HistoryRepository getInstance(Resources resources) {
        if(INSTANCE == null) {
            INSTANCE = new HistoryRepository(resources);
        }

        return INSTANCE;
    }

    public List<HistoryEntry> getHistoryEntries() {
        return historyEntries;
    }
}
