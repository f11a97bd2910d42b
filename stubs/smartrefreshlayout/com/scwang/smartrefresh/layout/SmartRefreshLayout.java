/* Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout), which no registry here serves:
 * a layout around one content view (declared in XML). Pulling the content down past a threshold while it is at its
 * top starts a refresh, pulling it up at its bottom starts a load-more (if enabled); a RecyclerView content scrolled
 * to its end starts a load-more by itself when auto load-more is on. autoRefresh() starts a refresh after a delay.
 * No header or footer is drawn: the content moves aside while a refresh or load-more runs. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;
    private static final int DRAG_NONE = 0, DRAG_DOWN = 1, DRAG_UP = 2;
    private static final int REBOUND_DURATION = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance = DensityUtil.dp2px(60);
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private boolean autoRefreshPending;
    private int state = NONE;
    private int dragMode = DRAG_NONE;
    private float downX, downY, dragStartY;
    private OnRefreshLoadMoreListener listener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView list = findRecyclerView(getContent());
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && enableAutoLoadMore && canStartLoadMore() && !recyclerView.canScrollVertically(1)) {
                        startLoadMore(false);
                    }
                }
            });
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first child is always taken as the content here, while SmartRefreshLayout itself also
     * accepts a header and a footer declared as children in XML next to the content, which this
     * stub would treat as plain views.
     */
    private View getContent() {
        return getChildAt(0);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0, REBOUND_DURATION, 1f);
    }

    /** Starts a refresh after {@code delayed} ms, moving the content down over {@code duration} ms. */
    @Override
    public boolean autoRefresh(int delayed, final int duration, final float dragRate) {
        if (state != NONE || autoRefreshPending || !enableRefresh) {
            return false;
        }
        autoRefreshPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefreshPending = false;
                if (state == NONE && enableRefresh) {
                    startRefresh(duration, dragRate);
                }
            }
        }, delayed);
        return true;
    }

    /** Refreshing from the moment autoRefresh is called, Loading during a load-more, else None. */
    @Override
    public RefreshState getState() {
        // Only Refreshing, Loading or None come back from this stub, while the library also
        // reports drag and finish states, such as PullDownToRefresh while the content is being
        // pulled down.
        return state == REFRESHING || autoRefreshPending ? RefreshState.Refreshing
                : state == LOADING ? RefreshState.Loading : RefreshState.None;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = NONE;
            moveContent(0, REBOUND_DURATION);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = NONE;
            moveContent(0, REBOUND_DURATION);
        }
        return this;
    }

    /** Ends the load-more; no further load-more starts until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    private boolean canStartLoadMore() {
        return state == NONE && enableLoadMore && !noMoreData;
    }

    private void startRefresh(int duration, float dragRate) {
        state = REFRESHING;
        noMoreData = false;
        final View content = getContent();
        if (content != null) {
            content.animate().cancel();
            content.animate().translationY(triggerDistance * Math.max(1f, dragRate)).setDuration(duration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (state == REFRESHING) {
                                moveContent(triggerDistance, REBOUND_DURATION);
                            }
                        }
                    });
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore(boolean pulled) {
        state = LOADING;
        if (pulled) {
            moveContent(-triggerDistance, REBOUND_DURATION);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void moveContent(float translationY, int duration) {
        View content = getContent();
        if (content != null) {
            content.animate().cancel();
            content.animate().translationY(translationY).setDuration(duration);
        }
    }

    // Child views' requests are passed up but never stop this layout from watching the drag.
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragMode != DRAG_NONE || startDrag(ev);
            default:
                return dragMode != DRAG_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != DRAG_NONE || startDrag(ev)) {
                    float offset = (ev.getY() - dragStartY) / 2;
                    getContent().setTranslationY(dragMode == DRAG_DOWN ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != DRAG_NONE) {
                    float offset = getContent().getTranslationY();
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (released && dragMode == DRAG_DOWN && offset >= triggerDistance) {
                        startRefresh(REBOUND_DURATION, 1f);
                    } else if (released && dragMode == DRAG_UP && -offset >= triggerDistance) {
                        startLoadMore(true);
                    } else {
                        moveContent(0, REBOUND_DURATION);
                    }
                    dragMode = DRAG_NONE;
                }
                return true;
            default:
                return true;
        }
    }

    /** Takes over a vertical drag that the content can't scroll any further in its direction. */
    private boolean startDrag(MotionEvent ev) {
        View content = getContent();
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (content == null || state != NONE || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        float x = ev.getX() - content.getLeft();
        float y = ev.getY() - content.getTop() - content.getTranslationY();
        if (dy > 0 && enableRefresh && !canScroll(content, -1, x, y)) {
            dragMode = DRAG_DOWN;
        } else if (dy < 0 && canStartLoadMore() && !canScroll(content, 1, x, y)) {
            dragMode = DRAG_UP;
        } else {
            return false;
        }
        dragStartY = ev.getY();
        return true;
    }

    /** Whether the view, or a descendant under the point (x, y) in its coordinates, can scroll in the direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
