/*
 * Builds four tabs from TABS and swaps the shown screen whenever a tab is picked. showScreen
 * clears every fragment, adds the ones for the chosen position and toggles the three containers
 * (content, info and settings) so only the matching one is visible. The settings screen lives in
 * the framework fragment manager while the others use the support one, so each is cleared through
 * its own manager.
 */
package com.ixvonix.simmgr.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixvonix.simmgr.R;

import unnamed.NetworkFragment;
import unnamed.PhoneFragment;
import unnamed.SettingsFragment;
import unnamed.SimContactListFragment;
import unnamed.SimCountsFragment;
import unnamed.SimSmsFragment;

/**
 * The launcher: one tab for each of the app's screens, SIM contacts, SIM messages, SIM and phone
 * info, and settings.
 */
public class MainActivity extends AppCompatActivity {
    static final String[] TABS = {"CONTACTS", "MESSAGES", "INFO", "SETTINGS"};

    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.app_toolbar));

        tabs = (TabLayout) findViewById(R.id.tabs);
        for (String tab : TABS) {
            // Added unselected, so no tab is chosen until the select call below fires the
            // listener.
            tabs.addTab(tabs.newTab().setText(tab), false);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showScreen(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Comes after the listener is attached, so onTabSelected runs showScreen(0) and the
        // contacts screen appears at start.
        tabs.getTabAt(0).select();
    }

    /** Replaces the screen shown with the one of the tab at this position. */
    void showScreen(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removing every support fragment first means a screen never stacks on the one shown
        // before.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        android.app.Fragment settings = getFragmentManager().findFragmentById(R.id.settings);
        if (settings != null) {
            getFragmentManager().beginTransaction().remove(settings).commit();
        }
        switch (position) {
            case 0:
                transaction.add(R.id.content, new SimContactListFragment());
                break;
            case 1:
                transaction.add(R.id.content, new SimSmsFragment());
                break;
            case 2:
                transaction.add(R.id.info_sim, new SimCountsFragment())
                        .add(R.id.info_network, new NetworkFragment())
                        .add(R.id.info_phone, PhoneFragment.getInstance());
                break;
            // Any position past 2 opens settings, though the settings container is made visible
            // only for position 3, the last index of TABS.
            default:
                getFragmentManager().beginTransaction().add(R.id.settings, new SettingsFragment()).commit();
                break;
        }
        transaction.commit();
        // Positions 0 and 1 share the content container; for example, position 1 shows content and
        // hides info and settings.
        findViewById(R.id.content).setVisibility(position < 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.info).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.settings).setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        // Rebuilds the options menu so it reflects the fragments just added.
        invalidateOptionsMenu();
    }
}
