/*
 * Runs the upgrade screen as an activity that lays out fragment_upgrade, starts in-app billing,
 * and wires an upgrade button and a feedback button. The upgrade button starts the purchase
 * workflow. The feedback button opens a mail composer pre-filled with device and app version
 * details. When the layout has a pager, it shows four title-and-body slides with a circle
 * indicator. The header and the upgrade button are switched between the "upgraded" and "not
 * upgraded" states by updateViewOnPurchaseNotification, which onCreate calls with the current
 * purchase status and which overrides the base class's hook.
 */
package org.miredor.android.tkd.upgrade;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.miredor.android.tkd.BaseActivityWithActionBar;
import org.miredor.android.tkd.R;

public class UpgradeFragment extends BaseActivityWithActionBar {
    /** Tag for logging*/
    static final String TAG = "UpgradeFragment";
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_upgrade);
        // Billing is set up before any listener exists, so the upgrade button cannot start a
        // purchase flow before billing setup has been called.
        setupInAppBilling();

        Button upgrade_button = (Button)findViewById(R.id.button_upgrade);
        upgrade_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
                startUpgradeWorkFlow();
            }
        });

        Button feedback_button = (Button)findViewById(R.id.button_feedback);
        feedback_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Feedback button clicked; composing the feedback mail.");
                // getPackageInfo may return null; the version lines then read "Unknown" instead of
                // failing.
                PackageInfo pInfo = getPackageInfo();
                StringBuilder builder = new StringBuilder();
                builder.append("Manufacturer : ").append(Build.MANUFACTURER).append("\n")
                       .append("Brand: ").append(Build.BRAND).append("\n")
                       .append("Model: ").append(Build.MODEL).append("\n")
                       .append("Release: ").append(Build.VERSION.RELEASE).append("\n")
                       .append("Application version name: ").append(pInfo != null ? pInfo.versionName: "Unknown" ).append("\n")
                       .append("Application version code: ").append(pInfo != null ? pInfo.versionCode: "Unknown" ).append("\n");

                // ACTION_SEND with type text/plain lets the user pick any app that accepts plain
                // text. Recipient, subject and the device report are passed as extras.
                Intent intent = new Intent (Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"developer@mail.example" });
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Taekwondo Bible");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, builder.toString());
                startActivity(intent);
            }
        });

        // The pager is optional in the layout. When its id is absent, the slides and the indicator
        // are skipped entirely.
        if (findViewById(R.id.upgradePageViewPager) != null) {
            // The pager widget, which handles animation and allows swiping horizontally to access previous
            // and next wizard steps.
            mPager = (ViewPager)findViewById(R.id.upgradePageViewPager);

             // The pager adapter, which provides the pages to the view pager widget.
            mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
            mPager.setAdapter(mPagerAdapter);

            // The indicator must be bound after the adapter is set so it knows the page count
            // (four).
            CirclePageIndicator titleIndicator = (CirclePageIndicator)findViewById(R.id.slidesIndicator);
            titleIndicator.setViewPager(mPager);
        }
        // Runs last so that the layout and the upgrade button already exist when their state is
        // set from the purchase status.
        updateViewOnPurchaseNotification(userHasPurchasedUpgrade());
    }

    @Override
    protected void updateViewOnPurchaseNotification(boolean userHasUpgraded) {
        // View updates are skipped once the activity is finishing. Otherwise the upgrade button is
        // enabled only for users who have not upgraded, and exactly one of the two header
        // containers is visible: the thank-you part for upgraded users, the not-upgraded part
        // otherwise.
        if(!isFinishing()) {
            Button upgrade_button = (Button)findViewById(R.id.button_upgrade);
            upgrade_button.setEnabled(!userHasUpgraded);
            if (userHasUpgraded) {
                View thankYouHeaderPart = findViewById(R.id.thank_you_for_upgrading_container);
                thankYouHeaderPart.setVisibility(View.VISIBLE);
                View notYetUpgradeHeaderPart = findViewById(R.id.not_upgraded_container);
                notYetUpgradeHeaderPart.setVisibility(View.GONE);
            } else {
                View thankYouHeaderPart = findViewById(R.id.thank_you_for_upgrading_container);
                thankYouHeaderPart.setVisibility(View.GONE);
                View notYetUpgradeHeaderPart = findViewById(R.id.not_upgraded_container);
                notYetUpgradeHeaderPart.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getResources().getString(R.string.upgrade_page_title);
    }

    /**
     * A simple pager adapter that represents 4 ScreenSlidePageFragment objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 through 3, so each call picks one of the four string
            // pairs. For example, position 2 yields the "have purchased before" title and text.
            int title=0, body=0;
            if (position == 0) {
                title = R.string.thank_you_for_using_title;
                body = R.string.thank_you_for_using_text;
            } else if (position == 1) {
                title = R.string.promotion_title;
                body = R.string.promotion_text;
            } else if (position == 2) {
                title = R.string.have_purchased_before_title;
                body = R.string.have_purchased_before_text;
            } else if (position == 3) {
                title = R.string.feedback_title;
                body = R.string.feedback_text;
            }
            return ScreenSlidePageFragment.newInstance(title, body);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * A simple pager fragment containing a title and body text
     */
    public static class ScreenSlidePageFragment extends Fragment {

        /**
         * Title and body are stored as string resource ids in the arguments Bundle, so a fragment
         * the framework re-creates from saved state still knows what to show.
         */
        public static ScreenSlidePageFragment newInstance(int title, int text) {
            ScreenSlidePageFragment screenSlidePageFragment = new ScreenSlidePageFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putInt("body", text);
            screenSlidePageFragment.setArguments(args);
            return screenSlidePageFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout containing a title and body text.
            ViewGroup rootView = (ViewGroup) inflater
                    .inflate(R.layout.fragment_upgrade_slide, container, false);

            // Set the title and body text from the arguments.
            ((TextView) rootView.findViewById(R.id.upgrade_slide_title)).setText(getArguments().getInt("title"));
            ((TextView) rootView.findViewById(R.id.upgrade_slide_body)).setText(getArguments().getInt("body"));

            return rootView;
        }
    }
}
