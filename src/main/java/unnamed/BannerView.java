package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.FrameLayout;

/**
 * Dims the whole window and cuts the current item's shape out of the dimming.
 */
public final class BannerView extends FrameLayout {
    private final int overlayColor;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BannerItem currentItem;
    ValueAnimator animator;

    public BannerView(Context context, int overlayColorRes, BannerViewListener listener) {
        super(context);
        overlayColor = context.getResources().getColor(overlayColorRes);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The hole clears pixels, which needs a layer of its own.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setWillNotDraw(false);
        setOnClickListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
        if (animator != null && currentItem != null) {
            currentItem.shape.draw(canvas, currentItem.point, (float) animator.getAnimatedValue(), holePaint);
        }
    }

    /**
     * Closes the current item's hole, then runs listener.
     */
    final void show(Animator.AnimatorListener listener) {
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new BannerAnimationUpdater(this));
        animator.setInterpolator(currentItem.interpolator);
        animator.setDuration(currentItem.duration);
        animator.addListener(listener);
        animator.start();
    }
}
