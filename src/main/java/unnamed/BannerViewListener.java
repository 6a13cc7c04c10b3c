package unnamed;

import android.view.View;

/**
 * A tap on the overlay closes the current item when the banner plays by itself.
 */
final class BannerViewListener implements View.OnClickListener {
    final AnimatedBanner banner;

    BannerViewListener(AnimatedBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onClick(View v) {
        if (banner.autoPlay) banner.show();
    }
}
