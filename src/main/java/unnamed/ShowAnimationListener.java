/*
 * Drives an AnimatedBanner's show animation. The start is reported to the banner's listener, and
 * the first item is shown only when the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The overlay's fade-in: reports the show, then plays the first item.
 */
final class ShowAnimationListener extends AnimatorListenerAdapter {
    final AnimatedBanner banner;

    ShowAnimationListener(AnimatedBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // The listener is optional; without one only the first item is shown.
        if (banner.listener != null) banner.listener.onShow();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AnimatedBanner.showFirstItem(banner);
    }
}
