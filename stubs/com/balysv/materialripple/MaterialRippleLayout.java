// Stands in for material-ripple's MaterialRippleLayout: a press draws a spreading ripple over the
// content, and the tap is passed on as this layout's click.
package com.balysv.materialripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * No mrl_ attributes are read here, unlike the library, which takes the ripple colour, alpha,
 * duration and more from them.
 */
public class MaterialRippleLayout extends FrameLayout {
    private static final int RIPPLE_COLOR = 0xFF000000;
    private static final long RIPPLE_DURATION = 250;

    /** Whether a press shows the ripple. */
    public boolean b = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX;
    private float rippleY;
    private float radius;
    private ValueAnimator animator;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(RIPPLE_COLOR);
        a(20);
    }

    /** Sets the ripple's opacity in percent; 0 shows none. */
    public void a(int alphaPercent) {
        paint.setAlpha(alphaPercent * 255 / 100);
        invalidate();
    }

    /** Touches go to a clickable child under them; every other touch is this layout's. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !hasClickableChildAt(this, (int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRipple(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    // The click fires at once on release here, while the library by default waits
                    // for the ripple to finish before clicking.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return true;
        }
    }

    private void startRipple(float x, float y) {
        if (!b) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        rippleX = x;
        rippleY = y;
        float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(animation -> {
            radius = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The ripple vanishes as soon as the press ends, where the library fades it out.
        if (b && isPressed()) {
            canvas.drawCircle(rippleX, rippleY, radius, paint);
        }
    }

    private static boolean hasClickableChildAt(ViewGroup parent, int x, int y) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.getHitRect(bounds);
            if (child.getVisibility() != VISIBLE || !bounds.contains(x, y)) {
                continue;
            }
            if (child.isClickable()) {
                return true;
            }
            if (child instanceof ViewGroup && hasClickableChildAt((ViewGroup) child, x - child.getLeft(), y - child.getTop())) {
                return true;
            }
        }
        return false;
    }
}
