// Stands in for the support library's RecyclerView: its children are the items, laid out in
// a row or column by the layout manager and scrolled along it.
package android.support.v7.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public abstract static class LayoutManager {
        /** Measures the recycler to fit its items across the scroll axis. */
        public boolean w;
        protected RecyclerView recycler;

        protected abstract void measure(int widthSpec, int heightSpec);

        protected abstract void layout();

        /** The furthest the recycler can scroll along its axis. */
        protected abstract int scrollRange();

        protected abstract boolean canScrollHorizontally();
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recycler, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recycler, int newState) {
        }
    }

    public abstract static class SmoothScroller {
        /** The target position. */
        public int g = -1;
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private LayoutManager layoutManager;
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private float lastX;
    private float lastY;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(LayoutManager manager) {
        layoutManager = manager;
        manager.recycler = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public final void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutManager == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            layoutManager.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final void setMeasuredSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            layoutManager.layout();
        }
    }

    /** Scrolls by the given distance within the range and reports it to the scroll listeners. */
    public final void scrollAlong(int distance) {
        if (layoutManager == null) {
            return;
        }
        boolean horizontal = layoutManager.canScrollHorizontally();
        int from = horizontal ? getScrollX() : getScrollY();
        int to = Math.max(0, Math.min(layoutManager.scrollRange(), from + distance));
        // The recycler's own scroll offset moves in this stub, while the library keeps it at 0 and
        // moves the item views instead, so getScrollX and getScrollY differ from the library's.
        if (horizontal) {
            scrollTo(to, 0);
        } else {
            scrollTo(0, to);
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, horizontal ? to - from : 0, horizontal ? 0 : to - from);
        }
    }

    public final void setScrollState(int state) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        // Dragging starts past a fixed 8 pixels in this stub, where the library uses the system
        // touch slop from ViewConfiguration.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && layoutManager != null
                && Math.abs(layoutManager.canScrollHorizontally() ? ev.getX() - lastX : ev.getY() - lastY) > 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layoutManager == null) {
            return false;
        }
        boolean horizontal = layoutManager.canScrollHorizontally();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                setScrollState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollAlong((int) (horizontal ? lastX - event.getX() : lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release goes straight to idle with no fling, unlike the library, which flings
                // and reports SETTLING when the release is fast enough.
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }
}
