package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A circle around the point; the radius grows with the animation value.
 */
public final class CircleShape implements HighlightShape {
    private final float radius;

    public CircleShape(float radius) {
        this.radius = radius;
    }

    @Override
    public final void draw(Canvas canvas, PointF point, float value, Paint paint) {
        canvas.drawCircle(point.x, point.y, value * radius, paint);
    }
}
