package org.miredor.android.tkd;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.miredor.android.tkd.about.AboutActivity;
import org.miredor.android.tkd.history.HistoryContainerActivity;
import org.miredor.android.tkd.model.BlackBeltPatternRepository;
import org.miredor.android.tkd.model.Pattern;
import org.miredor.android.tkd.model.TaegeukPatternRepository;
import org.miredor.android.tkd.terminology.TermListActivity;
import org.miredor.android.tkd.upgrade.UpgradeFragment;

/**
 * The main screen: a navigation drawer listing every pattern and the other screens, with the
 * chosen pattern or the terminology shown in the content frame.
 */
public class PatternActivity extends BaseActivityWithActionBar {

    /**
     * The screens listed after the patterns and the terminology, in drawer order.
     */
    private static final Class<?>[] SCREENS = {TermListActivity.class, HistoryContainerActivity.class, UpgradeFragment.class, AboutActivity.class};

    private DrawerLayout drawerLayout;
    private ListView navigationList;
    private ActionBarDrawerToggle drawerToggle;
    private List<Pattern> patterns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);

        patterns = new ArrayList<>(TaegeukPatternRepository.getInstance(getResources()).getAllPatterns());
        patterns.addAll(BlackBeltPatternRepository.getInstance(getResources()).getAllPatterns());
        final List<String> entries = new ArrayList<>();
        for (Pattern pattern : patterns) {
            entries.add(pattern.getName());
        }
        for (int title : new int[]{R.string.terminology_page_title, R.string.title_term_list, R.string.history_page_title, R.string.upgrade_page_title, R.string.action_about}) {
            entries.add(getString(title));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationList = (ListView) findViewById(R.id.navigation_list);
        navigationList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectNavigationEntry(position);
            }
        });

        // The video menu item shows only while the drawer is closed, so the menu is rebuilt on
        // each change.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setupInAppBilling();
        if (savedInstanceState == null) {
            selectNavigationEntry(0);
        }
    }

    private void selectNavigationEntry(int position) {
        final int screen = position - patterns.size();
        if (screen < 0) {
            showContent(PatternContainerFragment.newInstance(patterns.get(position), userHasPurchasedUpgrade()));
        } else if (screen == 0) {
            showContent(TerminologyFragment.newInstance());
        } else {
            startActivity(new Intent(this, SCREENS[screen - 1]));
        }
        drawerLayout.closeDrawer(navigationList);
    }

    private void showContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public boolean isNavigationBeingDisplayed() {
        return drawerLayout.isDrawerOpen(navigationList);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void updateViewOnPurchaseNotification(boolean userHasUpgraded) {
        final Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (shown instanceof PatternContainerFragment) {
            ((PatternContainerFragment) shown).updateViewForUserPurchaseStatus(userHasUpgraded);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
