/*
 * Measures an image view square from its width, can paint a circular border, and then fills a path
 * over the image with a fully transparent paint in SRC_IN mode. The constructor reads the three
 * border attributes once into final fields. The paint and path are created once and are reset or
 * set up again on every draw. A software layer is set so the transfer mode works against the
 * view's own pixels.
 */
package com.ixvonix.v7.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvonix.simmgr.R;

public class CircleImageView extends ImageView {
    /**
     * If the attributes are missing, the border defaults to off, 2 px wide and grey.
     */
    private final boolean borderEnabled;
    private final int borderWidth;
    private final int borderColor;
    private Paint paint;
    private Path path;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        borderEnabled = a.getBoolean(R.styleable.CircleImageView_border, false);
        borderWidth   = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 2);
        borderColor   = a.getColor(R.styleable.CircleImageView_border_color, Color.GRAY);
        a.recycle();
        initView();
    }

    private void initView() {
        setDrawingCacheEnabled(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // getImageTintList exists only from API 21. When a tint list is set, its default colour
        // becomes a colour filter, which tints the image in SRC_ATOP mode.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            ColorStateList colorStateList = getImageTintList();
            if(colorStateList != null)
                setColorFilter(colorStateList.getDefaultColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height= width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is also the centre's x and y. For example, a width of 200 gives a circle at
        // (100,100) with radius 100.
        int radius = getWidth() / 2;
        if(borderEnabled){
            // Style, width and colour are set again here because the same paint is switched to
            // FILL for the mask below.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawCircle(radius, radius, radius, paint);
        }

        //Create a circle path, anew on each draw so it follows the current size
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(radius, 0);

        //Upper Left
        path.moveTo(0, 0);
        path.lineTo(0, radius);
        // Each arcTo traces a quarter of the oval that fills the view. Angles count clockwise from
        // 3 o'clock, so a start of 180 with a 90 sweep runs from the left edge to the top.
        path.arcTo(new RectF(0, 0, getWidth(), getHeight()), 180, 90);
        path.moveTo(0, getHeight());
        path.lineTo(0, radius);

        //Lower Left
        path.moveTo(0, getHeight());
        path.lineTo(0, getWidth());
        path.arcTo(new RectF(0, 0, getWidth(), getHeight()), 90, 90);
        path.moveTo(0, getHeight());

        //Lower Right
        path.moveTo(getWidth(), getHeight());
        path.arcTo(new RectF(0, 0, getWidth(), getHeight()), 0, 90);

        //Upper Right
        path.moveTo(getWidth(), 0);
        path.moveTo(getWidth(), 0);
        path.arcTo(new RectF(0, 0, getWidth(), getHeight()), 270, 90);

        // prepare mask filter
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(0);
        paint.setColor(Color.argb(0,0,0,0));
        // Under SRC_IN the result is the source scaled by the destination's alpha. So a fully
        // transparent source leaves transparent pixels wherever the path fills.
        paint.setXfermode(srcInXfermode);
        // clear-corner
        canvas.drawPath(path,paint);
        // reset transfer mode, so the next border is painted normally
        paint.setXfermode(null);
    }

    /**
     * Shared by all instances, and it holds no per-view state.
     */
    private static final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
}
