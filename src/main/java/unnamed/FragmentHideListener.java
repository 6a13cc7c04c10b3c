package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ends a hide animation: finishes the container's view transition and removes itself so it fires
 * once. It then hides the fragment view if one still exists.
 */
final class FragmentHideListener extends AnimatorListenerAdapter {
    final AnimationHost owner;
    final ViewGroup container;
    final View view;
    final Fragment fragment;

    FragmentHideListener(AnimationHost host, ViewGroup vg, View view, Fragment fragment) {
        this.owner = host;
        this.container = vg;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        container.endViewTransition(view);
        animator.removeListener(this);
        if (fragment.fragmentView != null) {
            // 8 is View.GONE.
            fragment.fragmentView.setVisibility(8);
        }
    }
}
