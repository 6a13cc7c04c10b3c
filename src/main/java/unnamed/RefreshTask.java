package unnamed;

import android.view.View;

final class RefreshTask implements Runnable {
    final AnimationEndListener host;

    RefreshTask(AnimationEndListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Acts only while a view is still animating. It clears that view, then moves to the target
        // state with zero offsets.
        if (host.callback.getAnimatingView() != null) {
            host.callback.setAnimatingView((View) null);
            host.host.moveToState(host.callback, host.callback.getTargetState(), 0, 0, false);
        }
    }
}
