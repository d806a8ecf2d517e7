/*
 * Stand-in for com.daimajia.swipe.SwipeLayout of AndroidSwipeLayout (daimajia), which is not served
 * to this build. A FrameLayout that follows horizontal drags only and moves no child: a drag toward
 * an enabled edge that has a drag view reports onStartOpen and onUpdate, and on release
 * onHandRelease and then, past half the width, onOpen, otherwise onStartClose, onUpdate and onClose.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final int touchSlop;
    /**
     * This is never read. The library also has LayDown and uses the mode to place the revealed
     * view.
     */
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    /**
     * The top and bottom flags are never read, because only horizontal drags are tracked here,
     * unlike the library.
     */
    private boolean topSwipeEnabled = true;
    private boolean bottomSwipeEnabled = true;
    private float downX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addDrag(DragEdge dragEdge, View child) {
        dragEdges.put(dragEdge, child);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
        topSwipeEnabled = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        bottomSwipeEnabled = enabled;
    }

    /**
     * A drag to the right pulls out the left edge, a drag to the left the right edge.
     */
    private boolean canDrag(float dx) {
        if (dx > 0) {
            return leftSwipeEnabled && dragEdges.containsKey(DragEdge.Left);
        }
        if (dx < 0) {
            return rightSwipeEnabled && dragEdges.containsKey(DragEdge.Right);
        }
        return false;
    }

    private void startDrag() {
        dragging = true;
        for (SwipeListener listener : swipeListeners) {
            listener.onStartOpen(this);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && canDrag(dx)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && canDrag(dx)) {
                    startDrag();
                }
                if (dragging) {
                    // This is the raw finger distance, or 0 once the finger points at an edge that
                    // can't open. The library reports the surface view's real offset.
                    int offset = canDrag(dx) ? (int) dx : 0;
                    for (SwipeListener listener : swipeListeners) {
                        listener.onUpdate(this, offset, 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000);
                    float xvel = velocityTracker.getXVelocity();
                    float yvel = velocityTracker.getYVelocity();
                    // Only the distance decides here, while the library also opens on a fast
                    // fling.
                    boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && canDrag(dx) && Math.abs(dx) > getWidth() / 2f;
                    for (SwipeListener listener : swipeListeners) {
                        listener.onHandRelease(this, xvel, yvel);
                        if (open) {
                            listener.onOpen(this);
                        } else {
                            listener.onStartClose(this);
                            listener.onUpdate(this, 0, 0);
                            listener.onClose(this);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The library also has Top and Bottom.
     */
    public enum DragEdge {
        Left,
        Right
    }

    public enum ShowMode {
        PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
