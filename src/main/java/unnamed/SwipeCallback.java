/*
 * Asked by the swipe listener whether a row may be swiped, then told the direction.
 */
package unnamed;

/**
 * What a swipe on a list row does. Positions are the list's own, headers included.
 */
public interface SwipeCallback {
    boolean isSwipeable(int position);

    void onSwipeLeft(int position);

    void onSwipeRight(int position);
}
