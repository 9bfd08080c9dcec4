/*
 * Tracks one gesture at a time: ACTION_DOWN records the start point and row, ACTION_UP measures
 * the movement and, if all checks pass, calls the callback and consumes the event. Other actions
 * are ignored.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Tells a horizontal swipe across a list row, left or right, to the callback. A swipe must travel
 * a third of the list's width, mostly sideways, and start and end on one swipeable row.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {
    private final ListView listView;
    private final SwipeCallback callback;
    private boolean enabled = true;
    private float downX;
    private float downY;
    /**
     * INVALID_POSITION when the touch began off any row or no gesture is in progress.
     */
    private int downPosition = ListView.INVALID_POSITION;

    public SwipeListViewTouchListener(ListView listView, SwipeCallback callback) {
        this.listView = listView;
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                // Returning false leaves the down event to the list, so scrolling and clicks still
                // work.
                return false;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                int position = downPosition;
                // Cleared at once so an old start row can't pair with a later up.
                downPosition = ListView.INVALID_POSITION;
                // On a 900 px wide list a swipe needs at least 300 px sideways: deltaX 320 with
                // deltaY 100 passes, deltaX 320 with deltaY 400 fails.
                if (position == ListView.INVALID_POSITION
                        || Math.abs(deltaX) < listView.getWidth() / 3f
                        || Math.abs(deltaX) <= Math.abs(deltaY)
                        || listView.pointToPosition((int) event.getX(), (int) event.getY()) != position
                        || !callback.isSwipeable(position)) {
                    return false;
                }
                // Positive deltaX means the finger moved right.
                if (deltaX > 0) {
                    callback.onSwipeRight(position);
                } else {
                    callback.onSwipeLeft(position);
                }
                return true;
            default:
                return false;
        }
    }
}
