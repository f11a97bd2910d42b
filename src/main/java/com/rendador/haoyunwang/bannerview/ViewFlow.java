/*
 * Lays every adapter item out side by side as a full-width child and pages between them by
 * scrolling this group horizontally. A drag scrolls directly; on release, the offset and fling
 * speed pick a page, and a Scroller animates there through computeScroll. currentScreen holds the
 * page index. setAdapter, setSelection and any snap that changes page report it through
 * notifySwitched, while every scroll change goes to the indicator. All views are built once in
 * setAdapter, so later adapter changes show only when an adapter is set again.
 */
package com.rendador.haoyunwang.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Horizontal pager over an Adapter: one full-width page per item, swiped page by page. It tells
 * its ViewSwitchListener and its FlowIndicator when a page is reached, and the indicator every
 * scroll step.
 */
public class ViewFlow extends ViewGroup {
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * Runs the snap animation; computeScroll applies its position frame by frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float downX;
    private boolean dragging;
    /**
     * Page last selected or snapped to; during a drag it stays at the page the drag started from.
     */
    private int currentScreen;
    private Adapter adapter;
    private ViewSwitchListener viewSwitchListener;
    private FlowIndicator indicator;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Every item is built up front with no view recycling, so a large adapter creates all its
        // views at once.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        currentScreen = 0;
        scrollTo(0, 0);
        // With an empty adapter getChildAt returns null, so listeners get a null view at position
        // 0.
        notifySwitched();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        viewSwitchListener = listener;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        // The indicator must be non-null, since it is given this flow at once.
        indicator.setViewFlow(this);
    }

    public int getSelectedItemPosition() {
        return currentScreen;
    }

    public void setSelection(int position) {
        scroller.forceFinished(true);
        // Clamped to the child range: position 7 with 3 pages gives min(7, 2) = 2. With no
        // children the bound is -1, and max turns it into 0.
        currentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
        // Jumps with no animation; before the first layout the width is 0, and onLayout scrolls to
        // currentScreen once the layout changes.
        scrollTo(currentScreen * getWidth(), 0);
        notifySwitched();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is forced to this view's own measured size, so each page is exactly one
        // viewport of the flow.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i*width to (i+1)*width, so with width 720 child 2 sits at 1440..2160,
            // and scrollX 1440 shows it.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Re-aligning only on a changed layout keeps other layout passes from resetting a running
        // drag or snap.
        if (changed) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A down during a running snap is claimed at once, so the finger can catch the
                // moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel past touch slop is claimed, which leaves taps and short
                // moves to the children.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                // Up, cancel and other actions end interception.
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With nothing to page, returning false lets the event go elsewhere.
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any snap so the finger takes over from the current offset.
                scroller.forceFinished(true);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx and scrolls toward later pages; the
                // result is clamped to 0..maxX, which is 1440 for 3 pages of width 720.
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                int maxX = (getChildCount() - 1) * getWidth();
                scrollTo(Math.max(0, Math.min(maxX, getScrollX() + dx)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Nearest page to the offset: width 720 and scrollX 1000 give (1000 + 360) / 720 =
                // 1.
                int target = (getScrollX() + getWidth() / 2) / getWidth();
                // A fling moves one page only when the offset alone would keep the start page:
                // positive velocity (finger moving right) goes back, negative goes forward.
                if (velocity > minFlingVelocity && target == currentScreen) {
                    target = currentScreen - 1;
                } else if (velocity < -minFlingVelocity && target == currentScreen) {
                    target = currentScreen + 1;
                }
                snapToScreen(target);
                // The tracker is released after each gesture and obtained again on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    private void snapToScreen(int screen) {
        // Clamped, so a fling past either end stays on the first or last page.
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        boolean switched = screen != currentScreen;
        currentScreen = screen;
        int dx = screen * getWidth() - getScrollX();
        // Two ms per pixel, capped at 600 ms: a 200 px move takes 400 ms, and anything past 300 px
        // takes 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
        invalidate();
        // Listeners hear only of a real page change, and they hear at the start of the animation,
        // not at its end; snapping back to the same page is silent.
        if (switched) {
            notifySwitched();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        // Raw pixel offsets go out for every scroll, including drag steps and animation frames.
        if (indicator != null) {
            indicator.onScrolled(h, v, oldh, oldv);
        }
    }

    private void notifySwitched() {
        // Null when no child exists at currentScreen.
        View view = getChildAt(currentScreen);
        if (viewSwitchListener != null) {
            viewSwitchListener.onSwitched(view, currentScreen);
        }
        if (indicator != null) {
            indicator.onSwitched(view, currentScreen);
        }
    }
}
