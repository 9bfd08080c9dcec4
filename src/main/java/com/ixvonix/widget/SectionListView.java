/*
 * Adds nothing to ListView but the two-argument constructor that layout inflation needs.
 */
package com.ixvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the sectioned screens; its adapter, a SectionAdapter, lays out the header rows.
 */
public class SectionListView extends ListView {
    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
