/*
 * Shows the about screen, whose two text views get clickable links, and wires up two buttons. The
 * rate button opens AppRater's dialog with this app's package name, display name and an editor for
 * the "apprater" preferences. The recommend button sends a prewritten plain-text recommendation
 * through whichever sharing app the user picks.
 */
package org.miredor.android.tkd.about;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import org.miredor.android.tkd.BaseActivityWithActionBar;
import org.miredor.android.tkd.R;
import org.miredor.android.util.AppRater;

public class AboutActivity extends BaseActivityWithActionBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // One editor is made per activity creation and handed to AppRater on every tap of the rate
        // button.
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        // Declared final so the anonymous click listener below can capture it.
        final SharedPreferences.Editor editor = prefs.edit();

        TextView aboutText = (TextView) findViewById(R.id.about_text);
        // LinkMovementMethod makes link spans in the text respond to taps; without it the links
        // show but do nothing.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView appStoreLink = (TextView) findViewById(R.id.appstore_link);
        appStoreLink.setMovementMethod(LinkMovementMethod.getInstance());
        View rateButton = findViewById(R.id.rateNowButton);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Package info is fetched from the base activity on each tap, and only its package
                // name is passed on.
                PackageInfo pInfo = getPackageInfo();
                String packageName = pInfo.packageName;

                // This activity is the context handed to AppRater, along with the display name
                // read from resources and the editor opened above.
                AppRater.showRateDialog(AboutActivity.this, packageName, getResources().getString(R.string.app_name), editor);
            }
        });
        View recommendButton = findViewById(R.id.recommendButton);
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder recommendMessage = new StringBuilder();
                // The body is built in two appends: the greeting text first, then the two store
                // links, each on its own line.
                recommendMessage.append("Hey there!\n\n" +
                        "I've been using Taekwondo Bible, and thought you might like it too." +
                        "It is available on both AppStore and Google Play. It helps me to go through all of the WTF Taekwondo patterns," +
                        "as well as the Korean terminology.\n\n" +
                        "Taekwondo Bible for Android is availabe at ");
                recommendMessage.append("https://play.google.com/store/apps/details?id=org.miredor.android.tkd\n\n")
                        .append("and Taekwondo Bible for IOS is available at https://itunes.apple.com/app/id1006059104");
                // ACTION_SEND with type text/plain goes to any app that accepts shared plain text,
                // not only email; the subject and body travel as the standard extras.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Taekwondo Bible");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, recommendMessage.toString());
                startActivity(emailIntent);

            }
        });
    }

    /**
     * Gives the base class the action bar title, read from string resources.
     */
    @Override
    protected CharSequence getActionBarTitle() {
        return getResources().getString(R.string.action_about);
    }
}
