/*
 * Draws a filled round backdrop behind a centered CheckView indicator and keeps the indicator's
 * checked state in step with the controller's events. While the view is attached, three
 * subscribers check the indicator on activate and reset events and clear it on deactivate events.
 * A CircleClickListener handles taps on the whole button. The constructor fixes the sizes and
 * colors, and playbackController selects a translucent black backdrop instead of a mostly opaque
 * white one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public final class CircleButton extends LifecycleView {
    final CheckView indicator;
    private final Paint backgroundPaint;
    private final ActivateEvent activateSubscriber = new ActivateCircleSubscriber(this);
    private final DeactivateEvent deactivateSubscriber = new DeactivateCircleSubscriber(this);
    private final ResetEvent resetSubscriber = new ResetCircleSubscriber(this);

    @Override
    protected final void onDraw(final Canvas canvas) {
        // The circle fits the smaller side of the padded area and is anchored at its top-left. A
        // 100x60 content area gives radius 30, centered at (paddingLeft+30, paddingTop+30).
        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int smallest = Math.min(availableWidth, availableHeight);
        final int half = smallest / 2;

        canvas.drawCircle(getPaddingLeft() + half, getPaddingTop() + half,
                half, backgroundPaint);

        // The circle is drawn before the superclass draws, so anything the superclass paints lies
        // on top of it.
        super.onDraw(canvas);
    }

    @Override
    public final void onAttach() {
        super.onAttach();

        if (controller != null) {
            controller.events.subscribe(activateSubscriber, deactivateSubscriber, resetSubscriber);
        }

        final CircleClickListener circleClickListener = new CircleClickListener(this);

        // The indicator is made non-clickable, so taps on it are not consumed there and reach this
        // view's click listener.
        indicator.setClickable(false);
        setOnClickListener(circleClickListener);
    }

    @Override
    public final void onDetach() {
        // The click listener is removed first, then the subscribers are unsubscribed in the
        // reverse of the order used in onAttach.
        setOnClickListener(null);

        if (controller != null) {
            controller.events.unsubscribe(resetSubscriber, deactivateSubscriber, activateSubscriber);
        }

        super.onDetach();
    }

    public CircleButton(final Context context) {
        this(context, false);
    }

    public CircleButton(final Context context, final boolean playbackController) {
        super(context);

        indicator = new CheckView(context, playbackController);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        // The indicator is 23.76 dp square, scaled by density and truncated to an int; at density
        // 2.0 this gives 47 px.
        final RelativeLayout.LayoutParams iconLayoutParams =
                new RelativeLayout.LayoutParams((int)(23.76 * metrics.density), (int)(23.76 * metrics.density));
        iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        indicator.setLayoutParams(iconLayoutParams);
        indicator.setChecked(true);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 0x99000000 is black at alpha 153 of 255. The white backdrop gets alpha 204, which is
        // about 80 percent opaque.
        if (playbackController) {
            backgroundPaint.setColor(0x99000000);
        } else {
            backgroundPaint.setColor(0xffffffff);
            backgroundPaint.setAlpha(204);
        }

        ViewUtils.setBackgroundColor((View) this, Color.TRANSPARENT);

        addView(indicator);
        setGravity(Gravity.CENTER);

        // The button itself is 72 dp square and centered in its RelativeLayout parent; at density
        // 2.0 that is 144 px.
        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams((int)(72 * metrics.density), (int)(72 * metrics.density));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
    }
}
