package org.miredor.android.tkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PatternActivityTest {

    private PatternActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.setupActivity(PatternActivity.class);
        Screens.idle();
    }

    private View tab(String tag) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void startsOnTheFirstTaegeukAndTheDrawerChangesPattern() {
        assertEquals("Taegeuk Il Jang", activity.getSupportActionBar().getTitle());
        final ListView navigation = (ListView) activity.findViewById(R.id.navigation_list);
        assertEquals(22, navigation.getAdapter().getCount());
        assertEquals("Taegeuk Pal Jang", navigation.getAdapter().getItem(7));
        assertEquals("Ilyeo", navigation.getAdapter().getItem(16));
        assertEquals("About", navigation.getAdapter().getItem(21));

        navigation.performItemClick(null, 8, 8);
        Screens.idle();
        assertEquals("Koryo", activity.getSupportActionBar().getTitle());
        assertTrue(Screens.texts(tab(PatternContainerFragment.PATTERN_DESCRIPTION_TAB)).contains("The Koryo dynasty and its people's strong conviction."));

        navigation.performItemClick(null, 17, 17);
        Screens.idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theDrawerOpensOtherScreensAndHidesTheVideoMenu() {
        final ListView navigation = (ListView) activity.findViewById(R.id.navigation_list);
        navigation.performItemClick(null, 19, 19);
        assertEquals("org.miredor.android.tkd.history.HistoryContainerActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_play_video));

        ((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(navigation, false);
        activity.invalidateOptionsMenu();
        Screens.idle();
        assertTrue(activity.isNavigationBeingDisplayed());
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_play_video));
    }

    @Test
    public void smallScreensShowAboutMediaAndVideoTabs() {
        final TabHost tabHost = (TabHost) activity.findViewById(R.id.tabhost);
        assertEquals("About", shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorLabel());
        assertEquals("Media", shadowOf(shadowOf(tabHost).getSpecByTag(PatternContainerFragment.PATTERN_MEDIA_TAB)).getIndicatorLabel());
        assertEquals("Video", shadowOf(shadowOf(tabHost).getSpecByTag(PatternContainerFragment.PATTERN_VIDEO_TAB)).getIndicatorLabel());
        assertEquals("[Keon: heaven and light, the beginning of all things., The first pattern, built on walking stances and the basic blocks and punches.]",
                Screens.texts(tab(PatternContainerFragment.PATTERN_DESCRIPTION_TAB)).toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensShowTheDescriptionBesideMediaAndVideoTabs() {
        assertNull(activity.findViewById(R.id.tabhost));
        final TabHost tabHost = (TabHost) activity.findViewById(R.id.largeScreenTabhost);
        assertEquals("Media", shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorLabel());
        assertEquals("Video", shadowOf(shadowOf(tabHost).getSpecByTag(PatternContainerFragment.PATTERN_VIDEO_TAB)).getIndicatorLabel());
        assertTrue(Screens.texts(activity.findViewById(R.id.pattern_description_container))
                .contains("Keon: heaven and light, the beginning of all things."));
    }

    @Test
    public void mediaStepsThroughThePatternAndSwitchesImages() {
        final View media = tab(PatternContainerFragment.PATTERN_MEDIA_TAB);
        final ViewPager pager = (ViewPager) media.findViewById(R.id.pager);
        final View first = pager.getChildAt(0);
        assertTrue(Screens.texts(first).contains("Step 1 of 3"));
        assertTrue(Screens.texts(first).contains("Turn left into a left walking stance (ap seogi) with a left low block (arae makki)."));

        final ImageSwitcher switcher = (ImageSwitcher) first.findViewById(R.id.patternStepImageSwitcher);
        assertEquals(R.drawable.photo, shownImage(switcher));
        first.findViewById(R.id.switchImage).performClick();
        assertEquals(R.drawable.foot, shownImage(switcher));
        first.findViewById(R.id.switchImage).performClick();
        assertEquals(R.drawable.photo, shownImage(switcher));

        assertFalse(media.findViewById(R.id.previous_slide_button).isEnabled());
        assertFalse(media.findViewById(R.id.beginning_slide_button).isEnabled());
        media.findViewById(R.id.next_slide_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(media.findViewById(R.id.previous_slide_button).isEnabled());
        assertTrue(media.findViewById(R.id.last_slide_button).isEnabled());
        media.findViewById(R.id.last_slide_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(media.findViewById(R.id.next_slide_button).isEnabled());
        assertFalse(media.findViewById(R.id.last_slide_button).isEnabled());
        media.findViewById(R.id.previous_slide_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        media.findViewById(R.id.beginning_slide_button).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Robolectric's ViewAnimator shadow keeps the displayed child apart from the switcher's own
     * index, so the image the switcher set last always stands in its next view.
     */
    private static int shownImage(ImageSwitcher switcher) {
        return shadowOf(((ImageView) switcher.getNextView()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSlideshowAdvancesEveryStepUntilTheLastOrAPause() {
        final View media = tab(PatternContainerFragment.PATTERN_MEDIA_TAB);
        final ViewPager pager = (ViewPager) media.findViewById(R.id.pager);
        final View play = media.findViewById(R.id.play_slide_button);

        play.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(media.findViewById(R.id.next_slide_button).isEnabled());
        play.performClick();
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(media.findViewById(R.id.next_slide_button).isEnabled());

        play.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(media.findViewById(R.id.previous_slide_button).isEnabled());
        assertFalse(media.findViewById(R.id.next_slide_button).isEnabled());
    }

    @Test
    public void theVideoMenuAsksThenOpensTheYoutubeAddress() {
        shadowOf(activity).clickMenuItem(R.id.action_play_video);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the app?", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        final Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("https://www.youtube.com/results?search_query=Taegeuk+Il+Jang+poomsae"), video.getData());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_play_video);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("Video application required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void theVideoPlaysPausesAndSeeks() throws Exception {
        final View video = tab(PatternContainerFragment.PATTERN_VIDEO_TAB);
        final VideoView videoView = (VideoView) video.findViewById(R.id.videoPlayerView);
        final SeekBar seekBar = (SeekBar) video.findViewById(R.id.videoProgressSeekBar);
        assertTrue(shadowOf(videoView).getVideoURIString().endsWith("/raw/pattern_video"));

        video.findViewById(R.id.play_video_button).performClick();
        assertTrue(videoView.isPlaying());
        video.findViewById(R.id.play_video_button).performClick();
        assertFalse(videoView.isPlaying());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final MediaPlayer player = new MediaPlayer();
        player.setDataSource("clip");
        player.prepare();
        shadowOf(videoView).setDuration(3000);
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        video.findViewById(R.id.end_video_button).performClick();
        assertEquals(3000, seekBar.getProgress());
        video.findViewById(R.id.beginning_video_button).performClick();
        assertEquals(0, seekBar.getProgress());
    }
}
