/*
 * Robolectric tests of the terminology screens. They cover the list reached from the main
 * activity's navigation drawer, the sound a term plays when tapped, and the step indicator, which
 * opens the term details in a new activity or, on a large screen, beside the list. The helpers
 * find the expandable list, expand a group and idle the looper, then tap a row's step indicator.
 * The tests read what is shown through Screens.texts.
 */
package org.miredor.android.tkd.terminology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miredor.android.tkd.PatternActivity;
import org.miredor.android.tkd.R;
import org.miredor.android.tkd.Screens;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TerminologyTest {

    /** The fragment inflated in place gives its list the fragment's id. */
    private static ExpandableListView termList(TermListActivity activity) {
        return (ExpandableListView) activity.findViewById(R.id.term_list);
    }

    /** Expands the group and gives the rows the list then shows. */
    private static View expand(ExpandableListView list, int group) {
        list.expandGroup(group);
        Screens.idle();
        return list;
    }

    private static void tapStepIndicatorOfStance(TermListActivity activity, int stance) {
        final ExpandableListView terms = termList(activity);
        expand(terms, 1);
        // After only group 1 is expanded, list child 0 is the Counting header and child 1 is the
        // Stances header. The stance rows therefore start at child 2. For example, stance 1 gives
        // child 3, the Ap Kubi row.
        terms.getChildAt(2 + stance).findViewById(R.id.terminologyStepIndicator).performClick();
    }

    @Test
    public void theDrawersTerminologyShowsGroupsThatExpandToTheirTerms() {
        final PatternActivity activity = Robolectric.setupActivity(PatternActivity.class);
        Screens.idle();
        ((ListView) activity.findViewById(R.id.navigation_list)).performItemClick(null, 17, 17);
        // Idling after the drawer click lets the screen change finish before the title and list
        // are read.
        Screens.idle();
        assertEquals("Terminology", activity.getSupportActionBar().getTitle());

        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.terminology_container);
        // While collapsed, the list shows only its three group headers.
        assertEquals("[Counting, Stances, Commands]", Screens.texts(list).toString());
        final List<String> texts = Screens.texts(expand(list, 1));
        assertTrue(texts.toString(), texts.containsAll(List.of("Ap Seogi", "Walking stance", "Ap Kubi", "Front stance")));
    }

    @Test
    public void tappingATermWithASoundPlaysIt() throws Exception {
        final TermListActivity activity = Robolectric.setupActivity(TermListActivity.class);
        Screens.idle();
        final ExpandableListView list = termList(activity);
        assertEquals("[Counting, Stances, Commands]", Screens.texts(list).toString());
        expand(list, 0);
        // This tap comes before the create listener is set, so any player it makes is not counted
        // in players.
        list.performItemClick(null, 1, 0);

        final Uri tone = Uri.parse("android.resource://org.miredor.android.tkd/raw/tone");
        // ShadowMediaPlayer must know a data source before it can play it. Here the tone resource
        // gets a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone), new ShadowMediaPlayer.MediaInfo(500, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        list.performItemClick(null, 1, 0);
        // One player after one tap shows that the tap created its own player and started it.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // Tapping a different counting row creates no new player.
        list.performItemClick(null, 3, 2);
        assertEquals(1, players.size());
    }

    @Test
    public void theStepIndicatorOpensTheTermDetails() {
        final TermListActivity list = Robolectric.setupActivity(TermListActivity.class);
        Screens.idle();
        tapStepIndicatorOfStance(list, 0);

        final Intent detailIntent = shadowOf(list).getNextStartedActivity();
        // The started intent goes to buildActivity, so the detail screen gets the same extras the
        // tap sent.
        final TermDetailActivity detail = Robolectric.buildActivity(TermDetailActivity.class, detailIntent).setup().get();
        Screens.idle();
        assertEquals("Ap Seogi", detail.getSupportActionBar().getTitle());
        final List<String> texts = Screens.texts(detail.findViewById(R.id.term_detail_container));
        assertTrue(texts.toString(), texts.containsAll(List.of("Ap Seogi", "Walking stance", "1/2", "2/2")));

        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertEquals(TermListActivity.class.getName(), NavUtils.getParentActivityName(detail));
    }

    /**
     * The large qualifier selects the layout in which the details fill term_detail_container
     * inside this same activity.
     */
    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenTheDetailsShowBesideTheList() {
        final TermListActivity activity = Robolectric.setupActivity(TermListActivity.class);
        Screens.idle();
        tapStepIndicatorOfStance(activity, 1);
        Screens.idle();
        final List<String> texts = Screens.texts(activity.findViewById(R.id.term_detail_container));
        assertTrue(texts.toString(), texts.containsAll(List.of("Ap Kubi", "Front stance", "1/3")));

        tapStepIndicatorOfStance(activity, 0);
        Screens.idle();
        assertTrue(Screens.texts(activity.findViewById(R.id.term_detail_container)).contains("Ap Seogi"));
        // After a second term is shown, two fragments remain, so the new details did not pile up
        // beside the old ones.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }
}
