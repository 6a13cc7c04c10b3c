/*
 * Shows a label made of a prefix and the seconds left; a tick subscriber updates it while the view
 * is attached and shows the done text at zero. finished is shared: the tick subscriber sets it,
 * and the click listener restarts the controller only once it is set. CountdownLabel draws its own
 * dark rounded box with a grey outline behind the text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CountdownView extends LifecycleView {
    final AtomicBoolean finished;
    final int seconds;
    final String prefix;
    final String doneText;
    final CountdownLabel label;
    private final EventListener<TickEvent> tickSubscriber = new CountdownTickSubscriber(this);

    static final class CountdownLabel extends TextView {
        private final RectF bounds;
        private final Paint fillPaint;
        private final Paint strokePaint;

        @Override
        protected final void onDraw(final Canvas canvas) {
            // An empty label draws nothing at all, neither the box nor the text.
            if (getText().length() == 0) {
                return;
            }

            final int widthInt = getWidth();
            final float width = widthInt;
            final int heightInt = getHeight();
            final float height = heightInt;

            // The fill covers the whole view. The outline is inset 2 px so its 1 px stroke stays
            // inside the bounds; both shapes use 6 px corner radii.
            bounds.set(0.0f, 0.0f, width, height);
            canvas.drawRoundRect(bounds, 6.0f, 6.0f, fillPaint);

            bounds.set(2.0f, 2.0f, width - 2.0f, height - 2.0f);
            canvas.drawRoundRect(bounds, 6.0f, 6.0f, strokePaint);

            super.onDraw(canvas);
        }

        public CountdownLabel(final Context context) {
            super(context);

            final float density = context.getResources().getDisplayMetrics().density;

            // The background is cleared to transparent, so only the rounded box drawn in onDraw
            // shows behind the text.
            ViewUtils.setBackgroundColor(this, 0);
            setTextColor(0xffcccccc);

            // Padding of 9 dp horizontally and 5 dp vertically keeps the text off the box edges;
            // at density 2.0 that is 18 and 10 px.
            final int hPadding = (int)(9.0f * density);
            final int vPadding = (int)(5.0f * density);
            setPadding(hPadding, vPadding, hPadding, vPadding);

            // 18 in TextView's default unit, scaled pixels.
            setTextSize(18);

            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xff666666);
            strokePaint.setStrokeWidth(1.0f);
            strokePaint.setAntiAlias(true);

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0x8f000000);
            bounds = new RectF();
        }
    }

    @Override
    public final void onAttach() {
        super.onAttach();

        if (controller != null) {
            controller.events.subscribe(tickSubscriber);
        }

        // The click listener is set even without a controller, because the listener checks for a
        // null controller itself.
        label.setOnClickListener(new CountdownClickListener(this));
    }

    @Override
    public final void onDetach() {
        // The click listener is removed only when a controller is set; without one, it stays on
        // the label.
        if (controller != null) {
            label.setOnClickListener(null);
            controller.events.unsubscribe(tickSubscriber);
        }

        super.onDetach();
    }

    public CountdownView(final Context context, final int seconds, final String prefix,
                         final String done) {
        super(context);
        this.seconds = seconds;
        this.prefix = prefix;
        this.doneText = done;
        this.finished = new AtomicBoolean(false);

        label = new CountdownLabel(context);
        // The initial text shows the full count; prefix P and 5 seconds gives "P 5".
        label.setText(prefix + " " + seconds);
        addView(label, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}
