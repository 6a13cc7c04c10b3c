// Stands in for the support library's RecyclerView (obfuscated qd): its children are the items, laid out in
// a row or column by the layout manager and scrolled along it.
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;

public class qd extends ViewGroup {
    /** LayoutManager */
    public abstract static class i {
        /** Measures the recycler to fit its items across the scroll axis. */
        public boolean w;
        protected qd recycler;

        protected abstract void measure(int widthSpec, int heightSpec);

        protected abstract void layout();

        /** The furthest the recycler can scroll along its axis. */
        protected abstract int scrollRange();

        protected abstract boolean canScrollHorizontally();
    }

    /** OnScrollListener */
    public abstract static class m {
        /** onScrolled */
        public void a(qd recycler, int dx, int dy) {
        }

        /** onScrollStateChanged */
        public void a(qd recycler, int newState) {
        }
    }

    /** SmoothScroller */
    public abstract static class r {
        /** The target position. */
        public int g = -1;
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private i layoutManager;
    private final ArrayList<m> scrollListeners = new ArrayList<>();
    private float lastX;
    private float lastY;

    public qd(Context context) {
        super(context);
    }

    /** setLayoutManager */
    public void a(i manager) {
        layoutManager = manager;
        manager.recycler = this;
        requestLayout();
    }

    /** getLayoutManager */
    public final i c() {
        return layoutManager;
    }

    /** addOnScrollListener */
    public final void a(m listener) {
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
        if (horizontal) {
            scrollTo(to, 0);
        } else {
            scrollTo(0, to);
        }
        for (m listener : new ArrayList<>(scrollListeners)) {
            listener.a(this, horizontal ? to - from : 0, horizontal ? 0 : to - from);
        }
    }

    public final void setScrollState(int state) {
        for (m listener : new ArrayList<>(scrollListeners)) {
            listener.a(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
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
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }
}
