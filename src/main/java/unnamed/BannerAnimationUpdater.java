/*
 * Invalidates the banner view on each frame of its animator, so onDraw repaints the hole at the
 * new animated size.
 */
package unnamed;

import android.animation.ValueAnimator;

/**
 * Redraws the overlay on every animation frame.
 */
final class BannerAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final BannerView view;

    BannerAnimationUpdater(BannerView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
