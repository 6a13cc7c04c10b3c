package unnamed;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

/**
 * One help page: the view shown over the overlay and the hole cut at point.
 */
public class BannerItem {
    public View view;
    public TimeInterpolator interpolator;
    public long duration;
    public PointF point;
    public HighlightShape shape;
}
