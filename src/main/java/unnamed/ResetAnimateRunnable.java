/*
 * Turns item animation back on in the message adapter; onDestroyActionMode posts it 300 ms after
 * selection ends.
 */
package unnamed;

class ResetAnimateRunnable implements Runnable {
    final SimSmsFragment fragment;

    ResetAnimateRunnable(SimSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.setAnimate(true);
    }
}
