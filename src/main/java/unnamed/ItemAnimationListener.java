package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * Listens to an item's opening; the items here need no call at its start or end.
 */
final class ItemAnimationListener extends AnimatorListenerAdapter {

    ItemAnimationListener(AnimatedBanner banner, BannerItem item) {
    }
}
