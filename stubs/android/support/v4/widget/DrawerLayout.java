// Stands in for the support library's DrawerLayout: children with a start or end layout_gravity are
// drawers that open over the content and close again.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerOpened();

        void onDrawerClosed();

        void onDrawerStateChanged(int newState);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    private static final int SCRIM_COLOR = 0x99000000;

    private final ArrayList<DrawerListener> listeners = new ArrayList<>();
    private int lockModeLeft = LOCK_MODE_UNLOCKED;
    private int lockModeRight = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Drawers start closed.
        for (int i = 0; i < getChildCount(); i++) {
            if (edgeOf(getChildAt(i)) != 0) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void setDrawerLockMode(int lockMode, int gravity) {
        if (absolute(gravity) == Gravity.LEFT) {
            lockModeLeft = lockMode;
        } else {
            lockModeRight = lockMode;
        }
        if (lockMode == LOCK_MODE_LOCKED_OPEN) {
            openDrawer(gravity);
        } else if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawer(gravity);
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        // A gravity with no matching drawer does nothing in this stub, here and in closeDrawer,
        // whereas the library's DrawerLayout throws IllegalArgumentException.
        setDrawerOpen(findDrawer(gravity), true);
    }

    public void closeDrawer(int gravity) {
        setDrawerOpen(findDrawer(gravity), false);
    }

    private void setDrawerOpen(View drawer, boolean open) {
        if (drawer == null || (drawer.getVisibility() == VISIBLE) == open) {
            return;
        }
        // The drawer opens or closes at once with no slide, so SETTLING, the opened or closed
        // callback and IDLE all arrive within this one call, unlike the library, which animates
        // and reports these as the slide proceeds.
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            listener.onDrawerStateChanged(STATE_SETTLING);
        }
        drawer.setVisibility(open ? VISIBLE : GONE);
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            if (open) {
                listener.onDrawerOpened();
            } else {
                listener.onDrawerClosed();
            }
        }
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            listener.onDrawerStateChanged(STATE_IDLE);
        }
    }

    /** A touch on the content closes an open drawer that is not locked open. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int edge = edgeOf(child);
                if (edge == 0 || child.getVisibility() != VISIBLE) {
                    continue;
                }
                Rect bounds = new Rect();
                child.getHitRect(bounds);
                if (!bounds.contains((int) ev.getX(), (int) ev.getY())) {
                    if ((edge == Gravity.LEFT ? lockModeLeft : lockModeRight) != LOCK_MODE_LOCKED_OPEN) {
                        setDrawerOpen(child, false);
                    }
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (edgeOf(child) != 0 && child.getVisibility() == VISIBLE) {
            canvas.drawColor(SCRIM_COLOR);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private View findDrawer(int gravity) {
        int edge = absolute(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            if (edgeOf(getChildAt(i)) == edge) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer, 0 for the content. */
    private int edgeOf(View child) {
        return absolute(((LayoutParams) child.getLayoutParams()).gravity);
    }

    private int absolute(int gravity) {
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
    }
}
