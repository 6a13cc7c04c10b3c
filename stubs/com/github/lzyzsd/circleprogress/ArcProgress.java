// Stands in for circleprogress's ArcProgress: an open arc filled to the progress, with the percentage inside.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private static final int MAX = 100;
    private static final float ARC_ANGLE = 288f;
    private static final int FINISHED_COLOR = 0xFF1E88E5;
    private static final int UNFINISHED_COLOR = 0xFFCFD8DC;
    private static final int TEXT_COLOR = 0xFF1E88E5;

    /** The progress, 0 to 100. */
    public int progress;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    /**
     * No arc_ attributes are read here, and the maximum stays 100, unlike the library, which takes
     * colours, stroke width, texts and max from them.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        float startAngle = 270 - ARC_ANGLE / 2;
        arcPaint.setColor(UNFINISHED_COLOR);
        canvas.drawArc(bounds, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(FINISHED_COLOR);
        canvas.drawArc(bounds, startAngle, ARC_ANGLE * progress / MAX, false, arcPaint);
        textPaint.setTextSize(size / 4);
        canvas.drawText(progress + "%", size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
