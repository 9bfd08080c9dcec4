/*
 * Draws a progress ring over a circular image: first a full background ring in arcBgColor, then a
 * gradient arc that covers slice/total of 360°. setPercent stores slice and total, works out the
 * sweep angle, builds a sweep-gradient shader centred on the current size and asks for a redraw.
 * onDraw then reads these fields. onSizeChanged calls setPercent again with the stored values, so
 * the gradient is centred again once the real size is known.
 */
package com.ixvonix.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.ixvonix.simmgr.R;

public class PieImageView extends CircleImageView {
    int[] forwardColors;
    int[] reverseColors;

    private final int defaultArcColor    = Color.DKGRAY;
    private final int defaultBgColor     = 0xBBFFFFFF;
    private final float defaultArcWidth  = 8;
    private final int defaultStart = 0;
    private final int defaultColorType   = 1;
    private final int defaultOffset = 0;
    private final int defaultScheme = 1;

    /**
     * colorType chooses the gradient in getColors. It and arcColorType are both read from the same
     * arcColorType attribute, which defaults to 0.
     */
    private int arcColor, arcBgColor, arcColorType, colorType;
    private float arcWidth, arcTotal, arcSlice;

    Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Shader sweepShader;

    private int sweepAngle=0;

    public PieImageView(Context context) {
        // Here the arc width, colours and total stay zero, and no shader exists until setPercent
        // is called or the view gets its size.
        super(context, null);
        forwardColors = new int[]{Color.RED, Color.YELLOW, Color.GREEN};
        reverseColors = new int[]{Color.GREEN, Color.YELLOW, Color.RED};
        colorType = 0;
        sweepAngle=0;
    }

    public PieImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        forwardColors = new int[]{Color.RED, Color.YELLOW, Color.GREEN};
        reverseColors = new int[]{Color.GREEN, Color.YELLOW, Color.RED};
        colorType = 0;
        sweepAngle=0;
        // Read without a default style, unlike the three-argument constructor. Missing attributes
        // fall back to zero or to the default fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieImageView);
        arcSlice = a.getFloat(R.styleable.PieImageView_arcSlice, 0);
        arcTotal = a.getFloat(R.styleable.PieImageView_arcTotal, 0);
        arcBgColor    = a.getColor(R.styleable.PieImageView_arcBgColor, defaultBgColor);
        arcColor = a.getColor(R.styleable.PieImageView_arcColor, defaultArcColor);
        arcWidth = a.getDimension(R.styleable.PieImageView_arcWidth,defaultArcWidth);
        arcColorType = a.getInt(R.styleable.PieImageView_arcColorType,0);
        colorType = a.getInt(R.styleable.PieImageView_arcColorType,0);
        a.recycle();
        setPercent(arcTotal, arcSlice);
    }

    public PieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        forwardColors = new int[]{Color.RED, Color.YELLOW, Color.GREEN};
        reverseColors = new int[]{Color.GREEN, Color.YELLOW, Color.RED};
        colorType = 0;
        sweepAngle=0;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieImageView, defStyleAttr, 0);
        arcSlice = a.getFloat(R.styleable.PieImageView_arcSlice, 0);
        arcTotal = a.getFloat(R.styleable.PieImageView_arcTotal, 0);
        arcBgColor    = a.getColor(R.styleable.PieImageView_arcBgColor, defaultBgColor);
        arcColor = a.getColor(R.styleable.PieImageView_arcColor, defaultArcColor);
        arcWidth = a.getDimension(R.styleable.PieImageView_arcWidth,defaultArcWidth);
        arcColorType = a.getInt(R.styleable.PieImageView_arcColorType,0);
        colorType = a.getInt(R.styleable.PieImageView_arcColorType,0);
        a.recycle();
        setPercent(arcTotal, arcSlice);
    }

    public void setPercent(float total, float slice){
        arcSlice = slice;
        arcTotal = total;
        // The angle is cut to whole degrees. A slice of 30 out of 120 gives 90, and 1 out of 7
        // gives 51.43, stored as 51.
        sweepAngle = (int)((arcSlice/arcTotal)*360);
        // The gradient is centred on the current size. When this is called from a constructor,
        // that size is still 0×0, so onSizeChanged builds it again.
        sweepShader = new SweepGradient(getWidth()/2, getHeight()/2, getColors(),null);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setPercent(arcTotal, arcSlice);
    }

    int[] getColors()
    {
        System.out.println(String.format("COLOR_SCHEME  : %d",colorType));
        // Type 0 runs red, yellow, green around the ring, and any other value gives green, dark
        // grey, red. A new array is built on each call.
        return colorType == 0 ? new int[]{Color.RED, Color.YELLOW, Color.GREEN} : new int[]{Color.GREEN, Color.DKGRAY, Color.RED};
    }

    public float getPercent()
    {
        // Returns the raw slice last set, not a ratio or a percent of the total.
        return arcSlice;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        // Insetting the oval by half the stroke keeps the whole stroke inside the view. With
        // arcWidth 8, the oval runs from 4 to width − 4.
        float offset = arcWidth/2;

        arcPaint.setColor(arcBgColor);
        RectF oval = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        // A 360° sweep draws the full ring, so the 270 start angle does not change what is seen.
        canvas.drawArc(oval, 270, 360, false, arcPaint);

        // Draw the filled part with the gradient, starting at the top.
        arcPaint.setShader(sweepShader);
        canvas.save();
        // Turning the canvas −90° moves angle 0 from 3 o'clock to 12 o'clock, and the shader turns
        // with it. So the arc and the gradient's first colour both start at the top and run
        // clockwise.
        canvas.rotate(-90, getWidth()/2, getHeight()/2);

        oval = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        canvas.drawArc(oval, 0, sweepAngle, false, arcPaint);
        canvas.restore();
        // This clears the shader so the next background ring is drawn in a plain colour. Style and
        // width are set again on each draw, and the anti-alias flag stays.
        arcPaint.setShader(null);
    }
}
