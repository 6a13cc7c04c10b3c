// Stands in for barcodescanner's BarcodeScannerView without a camera: it shows the frame a run hands it
// under the view finder.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BarcodeScannerView extends FrameLayout {
    /** The border colour. */
    public int borderColor = 0xFFFFFFFF;
    /** Whether the laser line shows. */
    public boolean laserEnabled = true;
    /** The border width. */
    public int borderWidth = 4;
    /** Whether the finder is square. */
    public boolean squaredFinder;
    public final ViewFinder viewFinder;
    public CameraHandlerThread cameraHandlerThread;
    protected final ImageView preview;
    protected boolean previewing;

    public BarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewFinder = new ViewFinder(context);
        addView(viewFinder, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Frames are taken from here on; the camera thread calls it once the camera would be open. */
    public void startPreview() {
        previewing = true;
    }

    public void stopCamera() {
        // No camera is released here, unlike the library's stopCamera; this only stops frames from
        // being taken and clears the frame on show.
        previewing = false;
        preview.setImageBitmap(null);
    }

    /** IViewFinder: draws a bordered frame over the preview and darkens the rest. */
    public static final class ViewFinder extends View {
        private static final int MASK_COLOR = 0x60000000;
        private static final int LASER_COLOR = 0xFFFF5252;

        private final Paint borderPaint = new Paint();
        private final Paint paint = new Paint();
        private final Rect frame = new Rect();
        private boolean laserEnabled = true;
        private boolean square;

        ViewFinder(Context context) {
            super(context);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(0xFFFFFFFF);
            borderPaint.setStrokeWidth(4);
        }

        public void setBorderColor(int color) {
            borderPaint.setColor(color);
        }

        public void setupViewFinder() {
            int width = getWidth();
            int height = getHeight();
            int frameWidth = square ? Math.min(width, height) * 5 / 8 : width * 3 / 4;
            int frameHeight = square ? frameWidth : height * 3 / 4;
            frame.set((width - frameWidth) / 2, (height - frameHeight) / 2, (width + frameWidth) / 2, (height + frameHeight) / 2);
            invalidate();
        }

        public void setLaserEnabled(boolean enabled) {
            laserEnabled = enabled;
        }

        public void setBorderStrokeWidth(int width) {
            borderPaint.setStrokeWidth(width);
        }

        public void setSquareViewFinder(boolean square) {
            this.square = square;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            setupViewFinder();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(MASK_COLOR);
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(frame, borderPaint);
            // Here the laser is a still line, drawn only when the view happens to redraw, unlike
            // the library's finder, which pulses the laser's alpha and schedules its own redraws.
            if (laserEnabled) {
                paint.setColor(LASER_COLOR);
                canvas.drawRect(frame.left + 2, frame.centerY() - 1, frame.right - 2, frame.centerY() + 2, paint);
            }
        }
    }
}
