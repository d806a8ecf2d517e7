/*
 * Draws a centred row of page dots for a ViewPager. setViewPager subscribes to page changes and
 * reads the current page, and onPageSelected records the new page and redraws. onMeasure and
 * onDraw share one geometry, a step of one diameter plus one radius. The page count is read from
 * the pager's adapter each time, so 0 pages gives an empty view.
 */
package com.gartevia.weatherforecast3.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of circles, one per page of the ViewPager it follows. Every circle is outlined with the
 * stroke color and the current page's circle is filled with the fill color.
 */
public class CirclePageIndicatorLockScreen extends View implements ViewPager.OnPageChangeListener {
    /**
     * Both paints start white; setStrokeColor and setFillColor change them.
     */
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicatorLockScreen(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The default radius is 3 dp and the stroke 1 dp, converted with the screen density. At
        // density 2 that gives a 6 px radius and a 2 px stroke.
        mRadius = 3 * density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(Color.WHITE);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // The old pager's listener is removed first, so a replaced pager no longer moves these
        // dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        // requestLayout is needed because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 pages, radius 6 and stroke 2 give 48 + 18 + 2 = 68 px plus padding. With no
        // pages, only the padding and the stroke remain.
        int count = getPageCount();
        // Circles are 2 radii wide with one radius of space between them.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * mRadius + mPaintStroke.getStrokeWidth());
        // The height fits one circle plus the stroke: radius 6 and stroke 2 give 14 px plus
        // padding.
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius
                + mPaintStroke.getStrokeWidth());
        // resolveSize lets an exact parent size, or a smaller at-most limit, win over the wanted
        // size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Nothing is drawn without an adapter or pages; this also keeps count - 1 from going
        // negative below.
        if (count == 0) {
            return;
        }
        float step = 3 * mRadius;
        float rowWidth = count * 2 * mRadius + (count - 1) * mRadius;
        // The row is centred in the view.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // With 4 pages and radius 6 the row is 66 px wide, and the centres fall at left + 6,
            // 24, 42 and 60.
            float cx = left + mRadius + i * step;
            if (i == mCurrentPage) {
                // The fill is drawn first so that the outline stays on top of it.
                canvas.drawCircle(cx, cy, mRadius, mPaintFill);
            }
            canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
        }
    }

    /**
     * Only a page selection moves the filled dot; scrolling between pages changes nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
