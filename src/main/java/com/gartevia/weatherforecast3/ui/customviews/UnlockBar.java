/*
 * Draws a rounded track with a circular thumb whose diameter is the content height, and turns a
 * horizontal drag that starts on the thumb into an offset clamped to the track. onTouchEvent owns
 * the drag state: ACTION_DOWN claims the gesture only on the thumb, ACTION_MOVE moves it, and
 * ACTION_UP or ACTION_CANCEL call reset before the listener fires, so the listener sees the thumb
 * already back at the start. onDraw reads mThumbOffset every frame, and each change to it is
 * followed by invalidate.
 */
package com.gartevia.weatherforecast3.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: a round thumb on a track. Dragging the thumb past 80% of the track calls the
 * unlock listener; letting go earlier puts it back at the start.
 */
public class UnlockBar extends View {
    /**
     * Fraction of getMaxOffset the thumb must reach on release; with a max offset of 200 px, an
     * offset of 160 px or more unlocks.
     */
    private static final float UNLOCK_FRACTION = 0.8f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private OnUnlockListener mOnUnlockListener;
    /**
     * Thumb's distance from its start in pixels; ACTION_MOVE keeps it within 0 to getMaxOffset.
     */
    private float mThumbOffset;
    /**
     * Touch x minus the offset at ACTION_DOWN, so the thumb keeps its grab point under the finger
     * instead of jumping its left edge to it.
     */
    private float mTouchStartX;
    private boolean mDragging;

    public UnlockBar(Context context) {
        this(context, null);
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.argb(70, 255, 255, 255));
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        mOnUnlockListener = onUnlockListener;
    }

    /**
     * Puts the thumb back at the start of the track.
     */
    public void reset() {
        mThumbOffset = 0;
        mDragging = false;
        invalidate();
    }

    private float getThumbRadius() {
        // Half the content height; a 48 px tall view with 4 px top and bottom padding gives a
        // radius of 20.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float getMaxOffset() {
        // Travel left after the thumb's diameter, floored at zero so a track narrower than the
        // thumb gives no travel. Width 300, padding 10 on each side and radius 20 give 300 - 20 -
        // 40 = 240.
        return Math.max(getWidth() - getPaddingLeft() - getPaddingRight() - 2 * getThumbRadius(), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getThumbRadius();
        mTrackRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // A corner radius equal to the thumb radius makes the track ends semicircles that the
        // thumb fits into.
        canvas.drawRoundRect(mTrackRect, radius, radius, mTrackPaint);
        canvas.drawCircle(getPaddingLeft() + radius + mThumbOffset, getPaddingTop() + radius, radius, mThumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only x is tested, so a touch anywhere in the thumb's column counts.
                float thumbLeft = getPaddingLeft() + mThumbOffset;
                // Only a touch on the thumb starts a drag; other touches go to the parents.
                if (event.getX() < thumbLeft || event.getX() > thumbLeft + 2 * getThumbRadius()) {
                    return false;
                }
                mDragging = true;
                // A touch at x 70 with the thumb already at offset 30 stores 40, and a move to x
                // 90 then gives offset 50.
                mTouchStartX = event.getX() - mThumbOffset;
                // Keeps a parent pager from taking the horizontal drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return false;
                }
                // Clamped to 0..getMaxOffset, so dragging past either end pins the thumb there.
                mThumbOffset = Math.min(Math.max(event.getX() - mTouchStartX, 0), getMaxOffset());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                // Only a real ACTION_UP can unlock; a cancel just resets. The getMaxOffset() > 0
                // check stops a track with no travel from unlocking on every release, since 0 >=
                // 0.8 * 0.
                boolean unlocked = event.getActionMasked() == MotionEvent.ACTION_UP
                        && getMaxOffset() > 0 && mThumbOffset >= UNLOCK_FRACTION * getMaxOffset();
                reset();
                if (unlocked && mOnUnlockListener != null) {
                    mOnUnlockListener.onUnlock();
                }
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    public interface OnUnlockListener {
        void onUnlock();
    }
}
