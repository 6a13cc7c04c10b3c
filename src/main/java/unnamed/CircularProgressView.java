/*
 * Draws a round badge whose colored wedge shrinks as the controller's time runs out, and an icon
 * once that time is gone. bind subscribes three listeners. StartedSubscriber sets started,
 * ProgressUpdateSubscriber writes progress as the percent of time left and requests a redraw, and
 * ResetProgressSubscriber zeroes duration and progress. progress and started are atomic; the
 * listeners write them and onDraw reads them. Nothing but the superclass draws until started is
 * set.
 */
package unnamed;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class CircularProgressView extends View implements Bindable {
    /**
     * Values for mode: PLAY draws a double chevron once progress reaches zero, and any other value
     * draws a cross.
     */
    public static final class Mode {
        public static final int PAUSE = 1;
        public static final int PLAY = 2;

        protected Mode() {
        }
    }

    public int mode = Mode.PAUSE;
    /**
     * In seconds: ProgressUpdateSubscriber multiplies it by 1000, and a value of zero or less
     * keeps progress at 0.
     */
    public int duration;
    /**
     * Set by bind and cleared by unbind; the subscribers check it for null before using it.
     */
    Controller controller;
    /**
     * Percent of time remaining, as set by ProgressUpdateSubscriber. It goes below zero once
     * elapsed time passes the total.
     */
    final AtomicInteger progress = new AtomicInteger(0);
    final AtomicBoolean started = new AtomicBoolean(false);
    private final ReadyEvent startSubscriber = new StartedSubscriber(this);
    private final ProgressEvent progressSubscriber = new ProgressUpdateSubscriber(this);
    private final ResetEvent resetSubscriber = new ResetProgressSubscriber(this);
    private final Paint fillPaint;
    private final Paint innerPaint;
    private final Paint shadowPaint;
    private final Paint iconPaint;
    private final RectF bounds;

    @Override
    public final void bind(final Controller controller) {
        this.controller = controller;
        this.controller.events.subscribe(startSubscriber, progressSubscriber, resetSubscriber);
    }

    @Override
    public final void unbind(final Controller controller) {
        // unbind uses the stored controller, not the argument, so it relies on an earlier bind
        // having set one.
        this.controller.events.unsubscribe(resetSubscriber, progressSubscriber, startSubscriber);
        this.controller = null;
    }

    /**
     * True only while bound and either duration is zero or less, or progress has gone negative
     * because elapsed time passed the total.
     */
    public final boolean isActive() {
        return controller != null && (duration <= 0 || progress.get() < 0);
    }

    public CircularProgressView(final Context context, final int duration, final int color) {
        super(context);

        final float density = getResources().getDisplayMetrics().density;

        this.duration = duration;

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);

        innerPaint = new Paint();
        innerPaint.setColor(Color.WHITE);
        innerPaint.setAlpha(230);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setStrokeWidth(1.0f * density);
        innerPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAlpha(102);
        shadowPaint.setStrokeWidth(1.5f * density);
        shadowPaint.setAntiAlias(true);

        // BlurMaskFilter only takes effect when drawing in software, so the view uses a software
        // layer to blur the shadow ring.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));

        iconPaint = new Paint();
        iconPaint.setColor(0xff666666);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(2.0f * density);
        iconPaint.setAntiAlias(true);

        bounds = new RectF();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        // Until a ready event sets started, only the superclass draws and the badge stays blank.
        if (!started.get()) {
            super.onDraw(canvas);
            return;
        }

        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int smallestSize = Math.min(availableWidth, availableHeight);
        final int middle = smallestSize / 2;

        final int cx = getPaddingLeft() + middle;
        final int cy = getPaddingTop() + middle;

        // The blurred black stroke is drawn under the white disc, leaving a soft shadow ring at
        // the edge.
        canvas.drawCircle(cx, cy, middle, shadowPaint);
        canvas.drawCircle(cx, cy, middle, innerPaint);

        // Progress of zero or less shows an icon instead of a wedge.
        if (progress.get() <= 0) {
            if (mode == Mode.PLAY) {
                // double chevron
                final int quarter = smallestSize / 4;
                final int third = smallestSize / 3;

                final Path firstChevron = new Path();
                firstChevron.moveTo(getPaddingLeft() + quarter, getPaddingTop() + third);
                firstChevron.lineTo(cx, cy);
                firstChevron.lineTo(getPaddingLeft() + quarter, getPaddingTop() + third * 2);
                canvas.drawPath(firstChevron, iconPaint);

                final Path secondChevron = new Path();
                secondChevron.moveTo(cx, getPaddingTop() + third);
                secondChevron.lineTo(getPaddingLeft() + quarter * 3, cy);
                secondChevron.lineTo(cx, getPaddingTop() + third * 2);
                canvas.drawPath(secondChevron, iconPaint);
            } else {
                // cross
                final int third = smallestSize / 3;

                // The two lines join opposite corners of the middle third. A 60 px side gives
                // lines from (20,20) to (40,40) and from (40,20) to (20,40), plus padding.
                canvas.drawLine(getPaddingLeft() + third, getPaddingTop() + third,
                        getPaddingLeft() + third * 2, getPaddingTop() + third * 2, iconPaint);
                canvas.drawLine(getPaddingLeft() + third * 2, getPaddingTop() + third,
                        getPaddingLeft() + third, getPaddingTop() + third * 2, iconPaint);
            }
        } else {
            bounds.set(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getPaddingLeft() + smallestSize,
                    getPaddingTop() + smallestSize
            );

            // The wedge starts at twelve o'clock and sweeps counterclockwise by progress times 3.6
            // degrees. For example, 25 percent gives a -90 degree sweep, a quarter disc.
            canvas.drawArc(bounds, -90, -((progress.get() * 360) / 100f), true, fillPaint);
        }

        super.onDraw(canvas);
    }
}
