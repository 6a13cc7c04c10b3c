package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * After the fade-out: takes the overlay off the window and reports the hide.
 */
final class BannerFadeOutListener extends AnimatorListenerAdapter {
    final AnimatedBanner banner;

    BannerFadeOutListener(AnimatedBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BannerView view = AnimatedBanner.getCurrentView();
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        if (banner.listener != null) banner.listener.onHide();
    }
}
