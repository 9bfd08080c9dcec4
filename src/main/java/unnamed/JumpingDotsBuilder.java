/*
 * Animates a TextView with a self-reposting Runnable on the main looper: appendJumpingDots saves
 * the current text, build shows the first step and schedules the next, and each step reposts
 * itself until stopJumping cancels it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Loading dots appended to a TextView: one, two, then three dots in turn, until stopJumping puts
 * back the text the view had.
 */
public class JumpingDotsBuilder implements Runnable {
    private static final long STEP_MILLIS = 300;

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text;
    private int dots;

    private JumpingDotsBuilder(TextView textView) {
        this.textView = textView;
    }

    public static JumpingDotsBuilder with(TextView textView) {
        return new JumpingDotsBuilder(textView);
    }

    public JumpingDotsBuilder appendJumpingDots() {
        text = textView.getText();
        return this;
    }

    public JumpingDotsBuilder build() {
        run();
        return this;
    }

    @Override
    public void run() {
        // Cycles 1, 2, 3, 1…: from 0 the first step gives 1, and 3 % 3 + 1 wraps back to 1.
        dots = dots % 3 + 1;
        textView.setText(text + "...".substring(0, dots));
        handler.postDelayed(this, STEP_MILLIS);
    }

    public void stopJumping() {
        handler.removeCallbacks(this);
        textView.setText(text);
    }
}
