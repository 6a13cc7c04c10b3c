// Stands in for the support library's LinearLayoutManager: lays the recycler's items out in one row or
// column and finds the visible ones.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    protected boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    protected void measure(int widthSpec, int heightSpec) {
        int across = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (orientation == HORIZONTAL) {
                child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightSpec);
                across = Math.max(across, child.getMeasuredHeight());
            } else {
                child.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                across = Math.max(across, child.getMeasuredWidth());
            }
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (w) {
            if (orientation == HORIZONTAL && View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
                height = across;
            } else if (orientation == VERTICAL && View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.EXACTLY) {
                width = across;
            }
        }
        recycler.setMeasuredSize(width, height);
    }

    @Override
    protected void layout() {
        // Items are placed from 0 and ignore the recycler's padding and the items' margins, both
        // of which the library's manager takes into account.
        int offset = 0;
        int count = recycler.getChildCount();
        for (int n = 0; n < count; n++) {
            View child = recycler.getChildAt(reverseLayout ? count - 1 - n : n);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (orientation == HORIZONTAL) {
                child.layout(offset, 0, offset + width, height);
                offset += width;
            } else {
                child.layout(0, offset, width, offset + height);
                offset += height;
            }
        }
    }

    @Override
    protected int scrollRange() {
        int end = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            end = Math.max(end, orientation == HORIZONTAL ? child.getRight() : child.getBottom());
        }
        return Math.max(0, end - (orientation == HORIZONTAL ? recycler.getWidth() : recycler.getHeight()));
    }

    public int findFirstVisibleItemPosition() {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (visiblePart(i) > 0) {
                return i;
            }
        }
        return -1;
    }

    public int findLastVisibleItemPosition() {
        for (int i = recycler.getChildCount() - 1; i >= 0; i--) {
            if (visiblePart(i) > 0) {
                return i;
            }
        }
        return -1;
    }

    public int findFirstCompletelyVisibleItemPosition() {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (visiblePart(i) == (orientation == HORIZONTAL ? child.getWidth() : child.getHeight())) {
                return i;
            }
        }
        return -1;
    }

    public View findViewByPosition(int position) {
        // Any child index gives its view in this stub, whereas the library returns null for a
        // position that is not laid out on screen.
        return recycler.getChildAt(position);
    }

    /** Brings the target item to the start of the recycler. */
    public void startSmoothScroll(RecyclerView.SmoothScroller scroller) {
        View target = findViewByPosition(scroller.g);
        if (target == null) {
            return;
        }
        // The scroll happens in one step rather than being animated over frames as in the library,
        // so both state changes reach the listeners during this call.
        recycler.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
        recycler.scrollAlong(orientation == HORIZONTAL ? target.getLeft() - recycler.getScrollX()
                : target.getTop() - recycler.getScrollY());
        recycler.setScrollState(RecyclerView.SCROLL_STATE_IDLE);
    }

    private int visiblePart(int position) {
        View child = recycler.getChildAt(position);
        int start = orientation == HORIZONTAL ? recycler.getScrollX() : recycler.getScrollY();
        int end = start + (orientation == HORIZONTAL ? recycler.getWidth() : recycler.getHeight());
        int from = orientation == HORIZONTAL ? child.getLeft() : child.getTop();
        int to = orientation == HORIZONTAL ? child.getRight() : child.getBottom();
        return Math.max(0, Math.min(end, to) - Math.max(start, from));
    }
}
