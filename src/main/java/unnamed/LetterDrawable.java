/*
 * Draws the circle through ShapeDrawable with the given colour, then the letter on top, sized and
 * centred from the current bounds on each draw; the builder only wraps the private constructor.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round avatar: a filled circle with a letter in white at its centre.
 */
public class LetterDrawable extends ShapeDrawable {
    private static final int SIZE = 96;

    private final String letter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LetterDrawable(String letter, int color) {
        super(new OvalShape());
        this.letter = letter;
        getPaint().setColor(color);
        setIntrinsicWidth(SIZE);
        setIntrinsicHeight(SIZE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Half the shorter side: 96×96 bounds give a text size of 48.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline until the glyph's middle sits at centerY; e.g. ascent −40 and descent 10 put
        // the baseline 15 below centre.
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(letter, bounds.centerX(), baseline, textPaint);
    }

    public static class Builder {
        public LetterDrawable buildRound(String letter, int color) {
            return new LetterDrawable(letter, color);
        }
    }
}
