package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After an item closes: drops it and plays the next one, or fades the overlay out after the last.
 */
final class BannerShowTask extends AnimatorListenerAdapter {
    final AnimatedBanner banner;

    BannerShowTask(AnimatedBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        banner.items.remove(0);
        if (banner.items.size() > 0) {
            AnimatedBanner.showFirstItem(banner);
        } else {
            AnimatedBanner.fadeOut(banner);
        }
    }
}
