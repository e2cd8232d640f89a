/*
 * Lays out its visible children side by side and scrolls horizontally by between 0 and menuWidth,
 * the summed width of the visible children after the first. One gesture passes from
 * onInterceptTouchEvent into onTouchEvent through the shared downX, downY, lastX and dragging
 * fields. A swipe moves the scroll with the finger, and on release it hands off to
 * smoothToOpenMenu or smoothToCloseMenu, which report state changes to the listener.
 */
package com.dralero.meituo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child fills the width; the other children (the menu) sit past its right edge
 * and a horizontal swipe scrolls them in. On release the row snaps open or closed.
 */
public class SwipeMenuLayout extends ViewGroup {

    public interface OnChangeListener {
        void onOpen();

        void onClosed();
    }

    private final int touchSlop;
    /**
     * Largest allowed scroll, recomputed on every measure.
     */
    private int menuWidth;
    /**
     * downX and downY are where the gesture began; lastX is the previous x, so each move scrolls
     * by the step since then.
     */
    private float downX, downY, lastX;
    /**
     * Becomes true once a swipe passes the touch slop; from then on this view, not its children or
     * parent, handles the gesture.
     */
    private boolean dragging;
    /**
     * Last state reported to the listener, so onOpen and onClosed fire only on a change.
     */
    private boolean open;
    private ValueAnimator animator;
    private OnChangeListener listener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The first child is forced to the full row width.
            if (i == 0) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            } else {
                // Menu children use their own layout params.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        // A second pass remeasures each visible child at its measured width and the exact row
        // height, so menu items fill the row height. For example, menu children of 200 and 150
        // give menuWidth 350.
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), h);
            if (i > 0) menuWidth += child.getMeasuredWidth();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right: with a 1080 row and that menu, they span 0–1080,
        // 1080–1280 and 1280–1430.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Pulls the scroll back if the menu got narrower than the current offset.
        if (getScrollX() > menuWidth) scrollTo(menuWidth, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running snap, so the finger takes over from the current
                // position.
                if (animator != null) animator.cancel();
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Claims the gesture only when the horizontal travel beats both the slop and the
                // vertical travel. For example, dx 20 with dy 30 stays with the children and the
                // parent.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    // Stops the parent from taking the gesture, for example to scroll vertically.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the following events to onTouchEvent and cancels them for the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Taking ACTION_DOWN, which reaches here when no child consumed it, makes this
                // view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Unlike interception, only the horizontal slop is checked here.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left scrolls further open. For example, lastX 500, x 480
                    // and scroll 100 give 120, clamped to between 0 and menuWidth.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                }
                // Updated on every move, even before dragging starts, so the first drag step does
                // not jump by the whole distance from the touch-down point.
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Opens past half the menu width; for example, with menuWidth 350, a release
                    // at more than 175 opens the menu.
                    if (getScrollX() > menuWidth / 2) {
                        smoothToOpenMenu();
                    } else {
                        smoothToCloseMenu();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The scroll always animates; the listener is told only if the menu was not already marked
     * open.
     */
    public void smoothToOpenMenu() {
        smoothScrollTo(menuWidth);
        if (!open) {
            open = true;
            if (listener != null) listener.onOpen();
        }
    }

    public void smoothToCloseMenu() {
        smoothScrollTo(0);
        if (open) {
            open = false;
            if (listener != null) listener.onClosed();
        }
    }

    private void smoothScrollTo(int x) {
        if (animator != null) animator.cancel();
        // Animates from the current scroll over 200 ms, after cancelling any previous animation so
        // two animations never drive the scroll at once.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(a -> scrollTo((int) a.getAnimatedValue(), 0));
        animator.start();
    }
}
