/*
 * Draws a square signal icon from a percent value. setPercent maps the percent to a count of
 * filled bars (0 to 5) and a colour, stores them in fields and asks for a redraw, and onDraw reads
 * those fields. Each draw paints five faint bars of rising height and repaints the first
 * filledBars in filledColor. It then clears a triangle so the bar tops follow a diagonal. A
 * software layer is used so the clearing mode acts on the view's own pixels.
 */
package com.ixvonix.v7.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvonix.simmgr.R;

public class BarImageView extends ImageView {
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    private static final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private int percent;
    /**
     * Stays -1 until setPercent runs. The one- and four-argument constructors do not call it, so
     * those views show only the faint empty bars until it is called.
     */
    private int filledBars = -1;
    private int filledColor = -1;

    float density;

    /**
     * Signal-bar view: shows a percent value as up to five bars
     */
    public BarImageView(Context context) {
        super(context);
        this.density = toPixels(1, context);
        // apply transparency
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public BarImageView(Context context, AttributeSet attrs) {
        // Inflation from a layout comes here, so the percent attribute is read as well.
        this(context, attrs, 0);
    }

    public BarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.density = toPixels(1, context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignalBarView, defStyleAttr, 0);
        // With no percent attribute, the default -1 falls into the percent <= 0 case, which gives
        // zero filled bars.
        percent = a.getInt(R.styleable.SignalBarView_percent, -1);
        a.recycle();
        setPercent(percent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BarImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.density = toPixels(1, context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Converts dp to pixels against the 160-dpi baseline. For example, 4 dp at a densityDpi of 320
     * gives 8 px.
     */
    static float toPixels(float dp, Context context) {
        return (context.getResources().getDisplayMetrics().densityDpi / 160f) * dp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // Height is forced to equal width. Point B in onDraw uses the width as a y coordinate,
        // which matches the height only because of this.
        setMeasuredDimension(w, w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // The integer arithmetic runs first, and the result is then widened to float. A width of
        // 100 gives 20 px of gaps in total, bars 16 px wide, a height step of 20 px and 5 px
        // between bars.
        float spaceViewWidth = (20 * getWidth() / 100);
        float barWidth   = (getWidth() - spaceViewWidth)/5;
        float barHeight = (getHeight()/5);
        float spaceBar  = spaceViewWidth / 4;

        canvas.save();
        // Mirroring x and then turning 180° together flip only y about the centre. So y = 0 is the
        // bottom edge, and bars drawn from y = 0 grow upward.
        canvas.scale(-1, 1, getWidth()/2, getHeight()/2);
        canvas.rotate(180, getWidth()/2, getHeight()/2);

        fillPaint.setColor(Color.argb(20,255,255,255));

        // draw empty-bar
        for(int i=1;i<=5;i++){
            drawBar(canvas, barWidth, barHeight,spaceBar, i);
        }

        // draw color bar
        if(filledBars != -1 && filledColor != -1 ) {
            fillPaint.setColor(filledColor);
            for(int i=1;i<=filledBars;i++) {
                drawBar(canvas, barWidth, barHeight, spaceBar, i);
            }
        }
        // cut off the triangle below the diagonal
        Point A = new Point(0 , 0);
        Point B = new Point(0 , getWidth() );
        Point C = new Point(getWidth() , getHeight());

        // In the flipped canvas, A, B and C sit on screen at bottom-left, top-left and top-right.
        // So the cleared triangle is the area above the rising diagonal, which slopes the bar
        // tops.
        Path path = new Path();
        path.moveTo(A.x,A.y);
        path.lineTo(A.x,A.y);
        path.lineTo(B.x,B.y);
        path.lineTo(C.x,C.y);
        path.close();

        // CLEAR makes every covered pixel transparent whatever the paint colour. The mode is reset
        // afterwards because fillPaint is reused for the bars on the next draw.
        fillPaint.setXfermode(clearXfermode);

        canvas.drawPath(path, fillPaint);
        // reset transfer mode
        fillPaint.setXfermode(null);
        // restore
        canvas.restore();
    }

    /**
     * Draw a signal-bar
     *
     * @param  canvas  The canvas to draw to
     * @param  spaceBar The space between bar
     * @param  index Index of bar to draw
     *
     */
    void drawBar(Canvas canvas, float barWidth, float barHeight, float spaceBar, int index){
        // Bar i starts at x = (i-1) × (barWidth + spaceBar) and is barHeight × i tall. With the
        // numbers above, bar 3 spans x 42 to 58 and is 60 px tall.
        float step = (index-1)*spaceBar+ (index-1)*barWidth;
        canvas.drawRect(step, 0, step + barWidth, barHeight*index, fillPaint);
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        // Each band includes its upper bound: 20 gives one bar, 21 gives two, and 55 gives three.
        if(percent <= 0){
            filledBars  = 0;
            filledColor = Color.argb(255, 0,0,0);
        }else if(percent <= 20) {
            filledBars  = 1;
            filledColor = Color.argb(238, 255,70,0);
        }
        else if(percent > 20 && percent <=40)
        {
            filledBars  = 2;
            filledColor = Color.argb(238, 255,105,0);
        }
        else if (percent > 40 && percent <=60)
        {
            filledBars  = 3;
            filledColor = Color.argb(255, 255,228,0);
        }
        else if (percent >60 && percent <=80)
        {
            filledBars  = 4;
            filledColor = Color.argb(255, 127,255,0);
        }
        else if (percent > 80 && percent <=100)
        {
            filledBars  = 5;
            filledColor = Color.argb(255, 0,255,0);
        }
        invalidate();
    }

}
