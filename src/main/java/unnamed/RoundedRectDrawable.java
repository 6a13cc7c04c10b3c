/*
 * Draws a highlight rectangle, with rounded corners when cornerRadius is nonzero, for
 * HelpManager's popups. The center argument acts as the top-left of the unscaled box, and the
 * scaled shape is inset equally on each side within it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

class RoundedRectDrawable implements HighlightShape {

    private static final String TAG = "dmk";

    private final float cornerRadius;
    private final float width;
    private final float height;

    public RoundedRectDrawable(float width, float height, float cornerRadius) {
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void draw(Canvas canvas, PointF center, float scale, Paint paint) {
        // Calculate scaled dimensions.
        float newWidth = width * scale;
        float newHeight = height * scale;
        // Calculate centered position.
        float left = center.x + (width - newWidth) / 2f;
        // For height 40 and scale 0.5, newHeight is 20 and top is center.y + 10; left is inset the
        // same way.
        float top = center.y + (height - newHeight) / 2f;
        // No rounded corners.
        if (cornerRadius == 0f) {
            canvas.drawRect(left, top, left + newWidth, top + newHeight, paint);
            return;
        }
        // Scale the corner radius.
        float scaledCornerRadius = scale * cornerRadius;
        // Draw background.
        canvas.drawRect(left + scaledCornerRadius, top, left + newWidth - scaledCornerRadius, top + newHeight, paint);
        canvas.drawRect(left, top + scaledCornerRadius, left + newWidth, top + newHeight - scaledCornerRadius, paint);
        // The two rects form a cross that leaves the corners empty; a circle of the scaled radius
        // at each corner fills them in.
        canvas.drawCircle(left + scaledCornerRadius, top + scaledCornerRadius, scaledCornerRadius, paint);
        canvas.drawCircle(left + scaledCornerRadius, top + newHeight - scaledCornerRadius, scaledCornerRadius, paint);
        canvas.drawCircle(left + newWidth - scaledCornerRadius, top + newHeight - scaledCornerRadius, scaledCornerRadius, paint);
        canvas.drawCircle(left + newWidth - scaledCornerRadius, top + scaledCornerRadius, scaledCornerRadius, paint);
    }

}
