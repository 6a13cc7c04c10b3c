/*
 * Shows an image loaded from a URL, scaled to fit with a black background. While attached, it
 * shows or hides itself on the controller's show and hide events.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class PictureView extends LifecycleView {
    private final ImageView imageView;

    private final EventListener<HideEvent> hideSubscriber = new HideSubscriber(this);

    private final EventListener<ShowEvent> showSubscriber = new ShowSubscriber(this);

    @Override
    protected final void onLayout(final boolean changed, final int left, final int top,
                                  final int right, final int bottom) {
        // The image view always fills this view's whole area; the parent-relative bounds are
        // converted to local coordinates starting at zero.
        imageView.layout(0, 0, right - left, bottom - top);
    }

    public final void setImageUrl(final String imageUrl, final ImageCallback callback) {
        // A null URL hides the view and loads nothing; otherwise the view is made visible before
        // loading starts.
        if (imageUrl == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // A new loader is created for each call. The callback is assigned only when one is given;
        // otherwise the loader keeps its own value.
        final ImageLoader loader = new ImageLoader(imageView).init();

        if (callback != null) {
            loader.callback = callback;
        }

        loader.load(imageUrl);
    }

    @Override
    public final void onAttach() {
        super.onAttach();

        if (controller != null) {
            controller.events.subscribe(hideSubscriber, showSubscriber);
        }
    }

    @Override
    public final void onDetach() {
        if (controller != null) {
            // Unsubscribes in the reverse of the order used in onAttach.
            controller.events.unsubscribe(showSubscriber, hideSubscriber);
        }

        super.onDetach();
    }

    public PictureView(final Context context) {
        super(context);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewUtils.setBackgroundColor(imageView, Color.BLACK);

        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        addView(imageView);
    }
}
