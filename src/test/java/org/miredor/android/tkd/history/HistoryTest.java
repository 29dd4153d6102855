/*
 * One Robolectric test walks through the history screens. It checks the container activity's five
 * cards, then taps the third card's description. The intent that tap starts is fed to
 * buildActivity, so the content activity is created just as the tap asked, and its title, first
 * text and up navigation are checked.
 */
package org.miredor.android.tkd.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miredor.android.tkd.R;
import org.miredor.android.tkd.Screens;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void theCardsOpenTheirEntries() {
        final HistoryContainerActivity activity = Robolectric.setupActivity(HistoryContainerActivity.class);
        Screens.idle();
        assertEquals("History", activity.getSupportActionBar().getTitle());
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.history_container);
        assertEquals(5, cards.getAdapter().getItemCount());
        assertEquals("About Taekwondo", Screens.texts(cards.getChildAt(0)).get(0));

        // getChildAt counts only views the list has laid out, so index 2 is the third card on
        // screen.
        cards.getChildAt(2).findViewById(R.id.historyCardDescription).performClick();
        final Intent entry = shadowOf(activity).getNextStartedActivity();
        final HistoryContentActivity content = Robolectric.buildActivity(HistoryContentActivity.class, entry).setup().get();
        assertEquals("The Koguryo period", content.getSupportActionBar().getTitle());
        assertTrue(Screens.texts(content.findViewById(android.R.id.content)).get(0).startsWith("Koguryo was one of the Three Kingdoms"));

        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        // The home click is only checked as handled. The parent is read through NavUtils, not from
        // a started intent.
        assertEquals(HistoryContainerActivity.class.getName(), NavUtils.getParentActivityName(content));
    }
}
