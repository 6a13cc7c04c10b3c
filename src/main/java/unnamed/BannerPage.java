/*
 * A builder collects a view, point, shape and duration, then copies them into a new page that also
 * gets a decelerating interpolator. Without setters the page uses the origin, a circle of radius 0
 * and one second.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class BannerPage extends BannerItem {

    public static final class Builder {
        public View overlay;
        private PointF point = new PointF();
        /**
         * With radius 0, CircleShape draws value × 0, so no hole shows until another shape is set.
         */
        private HighlightShape shape = new CircleShape(0f);
        private long duration = 1000;

        public Builder(Activity activity) {
        }

        public final void setPoint(int x, int y) {
            point = new PointF(x, y);
        }

        public final void setPoint(PointF point) {
            this.point = point;
        }

        public final void setShape(HighlightShape shape) {
            this.shape = shape;
        }

        public final void setDuration(long duration) {
            this.duration = duration;
        }

        public final BannerPage build() {
            BannerPage page = new BannerPage();
            page.view = overlay;
            page.point = point;
            page.shape = shape;
            page.duration = duration;
            // A factor of 2 slows the end more sharply than the default factor of 1; each build
            // gets its own interpolator.
            page.interpolator = new DecelerateInterpolator(2f);
            return page;
        }
    }
}
