package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class AnimationEndListener extends AnimationHost.AnimationListenerBase {
    final AnimationHost host;
    final ViewGroup container;
    final cv callback;

    AnimationEndListener(AnimationHost host, Animation.AnimationListener listener,
                         ViewGroup container, cv callback) {
        super(listener, (byte) 0);
        this.host = host;
        this.container = container;
        this.callback = callback;
    }

    /**
     * The refresh is posted to the container, so it runs after this animation callback has
     * returned.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        this.container.post(new RefreshTask(this));
    }
}
