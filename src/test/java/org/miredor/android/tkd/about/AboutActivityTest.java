/*
 * Robolectric tests of the about screen: its title and links, the three buttons of the rate
 * dialog, and the recommend button. Each test starts a fresh activity in open(). The rate tests go
 * through rateAndChoose, which taps the rate button, presses one button of the newest alert dialog
 * and runs pending main-looper work. The tests then check the next started activity and the
 * "apprater" preferences.
 */
package org.miredor.android.tkd.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miredor.android.tkd.R;
import org.miredor.android.tkd.Screens;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AboutActivity activity;
    private SharedPreferences preferences;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(AboutActivity.class);
        // The dialog's choices are read back from this preferences file. Of the three buttons,
        // only the negative one is expected to leave a dontshowagain entry.
        preferences = activity.getSharedPreferences("apprater", 0);
    }

    private AlertDialog rateAndChoose(int button) {
        activity.findViewById(R.id.rateNowButton).performClick();
        // The latest recorded dialog is used, so this relies on the click having shown the rate
        // dialog before it returns.
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // A button click may post work to the main looper. Idling runs that work before callers
        // check intents or preferences.
        Screens.idle();
        return dialog;
    }

    @Test
    public void showsItsTextsWithTappableLinks() {
        assertEquals("About", activity.getSupportActionBar().getTitle());
        final TextView store = (TextView) activity.findViewById(R.id.appstore_link);
        assertEquals("https://play.google.com/store/apps/details?id=org.miredor.android.tkd",
                store.getUrls()[0].getURL());
        // The about text must carry exactly one link span.
        final URLSpan[] aboutLinks = ((TextView) activity.findViewById(R.id.about_text)).getUrls();
        assertEquals(1, aboutLinks.length);
    }

    @Test
    public void rateOpensTheStorePage() {
        final AlertDialog dialog = rateAndChoose(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rate Taekwondo", shadowOf(dialog).getTitle());
        final Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=org.miredor.android.tkd"), store.getData());
        // Rating opens the store page but sets no opt-out entry, unlike the negative button.
        assertFalse(preferences.contains("dontshowagain"));
    }

    @Test
    public void laterOnlyCloses() {
        assertFalse(rateAndChoose(DialogInterface.BUTTON_NEUTRAL).isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(preferences.contains("dontshowagain"));
    }

    @Test
    public void noThanksIsRemembered() {
        rateAndChoose(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(preferences.getBoolean("dontshowagain", false));
    }

    @Test
    public void recommendSendsTheMessage() {
        activity.findViewById(R.id.recommendButton).performClick();
        final Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, message.getAction());
        // Only the store path is checked, so the wording around it can change without failing this
        // test.
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=org.miredor.android.tkd"));
    }
}
