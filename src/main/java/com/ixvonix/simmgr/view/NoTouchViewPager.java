/*
 * Gates the ViewPager's touch handling behind one flag that is on by default.
 */
package com.ixvonix.simmgr.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so its pages change only through setCurrentItem.
 */
public class NoTouchViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the flag is off, super is skipped and false is returned, so the pager neither
        // intercepts touches meant for its children nor consumes any itself.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
