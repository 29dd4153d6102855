package org.miredor.android.tkd.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miredor.android.tkd.ApprovingStore;
import org.miredor.android.tkd.R;
import org.miredor.android.tkd.Screens;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeFragmentTest {

    private static UpgradeFragment open() {
        final UpgradeFragment activity = Robolectric.setupActivity(UpgradeFragment.class);
        Screens.idle();
        return activity;
    }

    private static boolean showsUpgraded(UpgradeFragment activity) {
        // The thank-you panel, the hidden offer panel and the disabled buy button must all agree.
        // A screen that shows only part of the upgrade fails here instead of returning a value.
        final boolean thanked = activity.findViewById(R.id.thank_you_for_upgrading_container).getVisibility() == View.VISIBLE;
        assertEquals(thanked, activity.findViewById(R.id.not_upgraded_container).getVisibility() == View.GONE);
        assertEquals(thanked, !activity.findViewById(R.id.button_upgrade).isEnabled());
        return thanked;
    }

    @Test
    public void showsTheOfferAndFourSlides() {
        final UpgradeFragment activity = open();
        assertEquals("Upgrade", activity.getSupportActionBar().getTitle());
        assertFalse(showsUpgraded(activity));
        final ViewPager slides = (ViewPager) activity.findViewById(R.id.upgradePageViewPager);
        assertEquals(4, slides.getAdapter().getCount());
        assertTrue(Screens.texts(slides).contains("Thank you for using the app"));
        // Pages count from zero, so 3 is the last of the four slides.
        slides.setCurrentItem(3);
        Screens.idle();
        assertTrue(Screens.texts(slides).contains("Tell us what you think"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slidesIndicator).getVisibility());
    }

    @Test
    public void theStandInStoreLeavesTheUserUnpaid() {
        final UpgradeFragment activity = open();
        activity.findViewById(R.id.button_upgrade).performClick();
        // The default billing stub answers the buy request with response code 3, and the screen
        // shows that code's text as a toast.
        assertEquals("Billing Unavailable. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(showsUpgraded(activity));
    }

    @Test
    public void anApprovedPurchaseUpgradesTheUserForGood() {
        // The store is bound before open(), so the screen finds it when it starts.
        ApprovingStore.bind(false);
        final UpgradeFragment activity = open();
        activity.findViewById(R.id.button_upgrade).performClick();
        // The buy flow starts an intent sender for a result. Its request code is reused so that
        // both results below reach the same handler.
        final int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // A cancel with no data shows the text the translators give for -1005 and leaves the user
        // unpaid.
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(showsUpgraded(activity));

        // RESPONSE_CODE 0 is the success code, so this result completes the purchase.
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
        assertTrue(showsUpgraded(activity));
        // A newly opened screen also shows as upgraded, so the purchase outlives the activity that
        // made it.
        assertTrue(showsUpgraded(open()));
    }

    @Test
    public void feedbackMailsTheDeviceDetails() {
        final UpgradeFragment activity = open();
        activity.findViewById(R.id.button_feedback).performClick();
        final Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        final String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Model: " + Build.MODEL + "\n"));
        assertTrue(body, body.contains("Application version name: 1.0\n"));
    }
}
