/*
 * Two no-argument callbacks; the wizard steps override them to track whether they are shown.
 */
package unnamed;

/**
 * A wizard page told by the pager when it is left and when it is shown.
 */
public interface FragmentLifecycleListener {
    void onPauseFragment();

    void onResumeFragment();
}
