/*
 * Keeps a checked flag and mirrors it in the view's alpha: 0.5 when checked and 1 otherwise.
 */
package com.ixvonix.simmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A grid cell that a choice-mode AbsListView can check. A checked cell is drawn at half
 * opacity, so the chosen one stands out.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {
    /**
     * Starts false, so a new cell draws fully opaque.
     */
    private boolean checked;

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setAlpha(checked ? 0.5f : 1f);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the alpha always follows the flag.
        setChecked(!checked);
    }
}
