/*
 * Plays banner items inside one shared BannerView. show hands a BannerShowTask to the current
 * view. showFirstItem swaps in the first item's view and drives a 0-to-1 animator over it. fadeOut
 * fades the whole view's alpha from 1 to 0. The activity and the view are held in static weak
 * references, so every instance shares them, and either may already be collected when a call runs.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AnimatedBanner {
    /**
     * Each construction replaces this, so getActivity returns the activity of the most recently
     * created banner.
     */
    private static WeakReference<Activity> activityRef;

    private static final int defaultBackground = BannerResources.Defaults.background;
    private static final TimeInterpolator DECELERATE = new DecelerateInterpolator(2.0f);

    /**
     * Must be assigned before show or either static helper runs, because getCurrentView
     * dereferences it without a null check.
     */
    public static WeakReference<BannerView> currentView = null;

    private AnimatedBanner(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static AnimatedBanner create(Activity activity) {
        final AnimatedBanner banner = new AnimatedBanner(activity);

        return banner;
    }

    /**
     * These banner-level values, in milliseconds and as an interpolator, apply only to fadeOut;
     * item animations take each item's own duration and interpolator.
     */
    public long duration = 1000;
    public TimeInterpolator interpolator = DECELERATE;
    public int background = defaultBackground;
    public ArrayList<? extends BannerItem> items;

    public boolean autoPlay = true;

    public ShowHideListener listener;

    public static Context getActivity() {
        return activityRef.get();
    }

    public static BannerView getCurrentView() { return currentView.get(); }

    public final void show() {
        // A missing or empty item list, or a view that has been collected, makes show a no-op.
        if (items == null || items.size() <= 0) return;

        if (getCurrentView() == null) return;

        getCurrentView().show(new BannerShowTask(this));
    }

    // Puts the first item into the banner view and animates it in
    static void showFirstItem(AnimatedBanner banner) {
        if (banner.items == null || banner.items.size() <= 0) return;

        if (getCurrentView() == null) return;

        BannerItem item = banner.items.get(0);
        BannerView view = getCurrentView();
        // Clearing first leaves only the new item's view inside the banner.
        view.removeAllViews();
        view.addView(item.view);
        ItemAnimationListener itemListener = new ItemAnimationListener(banner, item);
        // The view records the playing item and its animator, so both stay reachable through the
        // view after this call.
        view.currentItem = item;
        view.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        view.animator.addUpdateListener(new BannerAnimationUpdater(view));
        view.animator.setInterpolator(item.interpolator);
        view.animator.setDuration(item.duration);
        view.animator.addListener(itemListener);
        view.animator.start();
    }

    // Fades the banner view out with the banner's duration and interpolator
    static void fadeOut(AnimatedBanner banner) {
        if (getCurrentView() == null) return;

        BannerView view = getCurrentView();
        long duration = banner.duration;
        TimeInterpolator interpolator = banner.interpolator;
        BannerFadeOutListener fadeOutListener = new BannerFadeOutListener(banner);
        // The alpha property is animated by name, so the target must expose setAlpha, as every
        // Android View does.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addListener(fadeOutListener);
        animator.start();
    }
}
