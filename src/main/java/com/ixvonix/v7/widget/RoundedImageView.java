/*
 * Clips an image view's drawing to a rounded rectangle with a fixed corner radius of 90 pixels,
 * drawn on a software layer.
 */
package com.ixvonix.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        Path clipPath   = new Path();
        RectF rect      = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, 90.0f, 90.0f, Path.Direction.CW);
        // The clip must be set before super.onDraw paints the image, or the corners would not be
        // trimmed. A 400×200 view gets corners that curve over the last 90 px of each edge.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
