package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * The hole a help page cuts into the overlay, drawn at its point and scaled by the animation value.
 */
public interface HighlightShape {
    void draw(Canvas canvas, PointF point, float value, Paint paint);
}
