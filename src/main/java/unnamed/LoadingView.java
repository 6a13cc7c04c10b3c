/*
 * Shows a white indeterminate spinner, 40 dp square and centered, while attached. It hides itself
 * once the controller sends a loading event through HideLoadingSubscriber.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class LoadingView extends LifecycleView {
    private final EventListener<LoadingEvent> loadingSubscriber = new HideLoadingSubscriber(this);

    @Override
    public final void onAttach() {
        super.onAttach();

        // Visibility is reset on every attach, so a view that was hidden by an earlier loading
        // event shows the spinner again.
        setVisibility(View.VISIBLE);

        if (controller != null) {
            controller.events.subscribe(loadingSubscriber);
        }
    }

    @Override
    public final void onDetach() {
        if (controller != null) {
            controller.events.unsubscribe(loadingSubscriber);
        }

        // The view is hidden on detach regardless of whether a controller was set.
        setVisibility(View.GONE);

        super.onDetach();
    }

    public LoadingView(final Context context) {
        super(context, null);

        // 40 dp converted to pixels; at density 2.0 this gives 80 px.
        final int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40.0f, getResources().getDisplayMetrics());

        final ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        final RelativeLayout.LayoutParams progressBarParams =
                new RelativeLayout.LayoutParams(size, size);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(progressBar, progressBarParams);
    }
}
