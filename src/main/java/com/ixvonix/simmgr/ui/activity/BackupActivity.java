/*
 * Hosts a wizard of fragment pages in a pager with swiping turned off, moved only by the Next and
 * Previous buttons in a footer that also shows a banner ad. Subclasses call this onCreate first
 * and then supply their pages through setPages. Pages report back over the default EventBus:
 * completed, required and enabled events switch Next on or off and show or hide Previous, and the
 * subscription lasts only from onResume to onPause. On each page change the listener pauses the
 * old page, resumes the new one and relabels Next, and pressing FINISH returns RESULT_OK.
 */
package com.ixvonix.simmgr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.view.NoTouchViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.BackupPagerAdapter;
import unnamed.CompletedEvent;
import unnamed.EnabledEvent;
import unnamed.FragmentLifecycleListener;
import unnamed.RemovableFragmentStatePagerAdapter;
import unnamed.RequiredEvent;

public class BackupActivity extends AppCompatActivity {

    private static final String className = BackupActivity.class.getSimpleName();
    /**
     * Pages post step events on this shared bus, and the Subscribe methods below receive them.
     */
    protected EventBus eventBus = EventBus.getDefault();

    protected Toolbar toolbar;
    protected NoTouchViewPager viewPager;
    protected Button nextButton;
    protected Button previousButton;
    private TableRow footer;
    /**
     * Null until setPages runs; it has package access so PageChangeListener can reach it through
     * the activity.
     */
    RemovableFragmentStatePagerAdapter pagerAdapter;

    /**
     * Created when the field is initialized, so it exists before onCreate attaches it to the
     * pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    public static String getClassName() {
        return className;
    }

    /**
     * Must be called after this class's onCreate has found viewPager, because it sets the adapter
     * on it directly and replaces any earlier adapter.
     */
    protected void setPages(ArrayList<Fragment> pages) {
        pagerAdapter = new BackupPagerAdapter(this, getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        viewPager = (NoTouchViewPager) findViewById(R.id.wizard_container);
        nextButton = (Button) findViewById(R.id.wizard_button_next);
        previousButton = (Button) findViewById(R.id.wizard_button_previous);
        footer = (TableRow) findViewById(R.id.content_footer);
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // With swiping off, the buttons are the only way to move between pages.
        viewPager.setSwipeEnabled(false);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Sets the starting state of Previous; PageChangeListener takes over on later page
        // changes.
        if (viewPager.getCurrentItem() == 0) {
            previousButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the pager's queue runs the step after the current click has been
                // handled.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        String buttonText = nextButton.getText().toString();
                        // The label carries the state: PageChangeListener writes FINISH on the
                        // last page, so a case-insensitive match tells the final step apart from
                        // the others.
                        if (buttonText.equalsIgnoreCase("finish")) {
                            setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(0, R.anim.slide_out_down);
                        } else {
                            int count = pagerAdapter.getCount();
                            int currentItem = viewPager.getCurrentItem();
                            // If the label is not FINISH, the pager moves one page forward with
                            // animation. With three pages, pressing Next on page 1 moves to page
                            // 2.
                            if (currentItem != count) {
                                viewPager.setCurrentItem(currentItem + 1, true);
                            }
                        }
                    }
                });
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        int currentItem = viewPager.getCurrentItem();
                        // On the first page there is nothing before it, so the click does nothing.
                        if (currentItem != 0) {
                            viewPager.setCurrentItem(currentItem - 1, true);
                        }
                    }
                });

            }
        });

        AdManager.showBannerAd(this, footer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        pagerAdapter = null;
        pageChangeListener = null;
        viewPager = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        setResult(RESULT_CANCELED);
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with register in onResume, so step events reach the buttons
        // only while the activity is in the foreground.
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(0, R.anim.slide_out_down);

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Subscribe
    public void OnStepCompleted(CompletedEvent event) {
        if (event.isCompleted()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Subscribe
    public void OnStepRequired(RequiredEvent event) {
        if (event.isRequired()) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Subscribe
    public void OnBackButtonStateChanged(EnabledEvent event) {
        if (event.isEnabled()) {
            previousButton.setVisibility(View.VISIBLE);
        } else {
            previousButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A static nested class that holds the activity explicitly. currentPage remembers the last
     * selected page so that page can be paused when the selection moves.
     */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {

        final BackupActivity activity;
        int currentPage;

        PageChangeListener(BackupActivity activity) {
            this.activity = activity;
            this.currentPage = 0;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * The pause and resume calls assume that every page returned by the adapter implements
         * FragmentLifecycleListener.
         */
        @Override
        public void onPageSelected(int position) {
            ((FragmentLifecycleListener) activity.pagerAdapter.getItem(currentPage)).onPauseFragment();
            ((FragmentLifecycleListener) activity.pagerAdapter.getItem(position)).onResumeFragment();
            // Updated only after the pause call, which needs the old value to find the page being
            // left.
            currentPage = position;

            int count = activity.pagerAdapter.getCount();
            int currentItem = activity.viewPager.getCurrentItem();

            // With 3 pages, currentItem 2 gives 2 + 1 == 3, so the last page shows FINISH and
            // every other page shows NEXT.
            if ((currentItem + 1) == count) {
                activity.nextButton.setText("FINISH");
            } else {
                activity.nextButton.setText("NEXT");
            }

            // Any valid position passes this range check, so Previous is enabled here and the
            // check below turns it off again on page 0.
            if ((currentItem + 1) > 0 && (currentItem + 1) <= count) {
                activity.previousButton.setEnabled(true);
            } else {
                activity.previousButton.setEnabled(false);
            }

            if (currentItem == 0) {
                activity.previousButton.setEnabled(false);
            }

            // Tells the adapter its data changed, so the pager asks for its pages again.
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }
}
