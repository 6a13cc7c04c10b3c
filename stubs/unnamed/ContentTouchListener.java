// Stands in for the Audience Network SDK's touch listener on tracked content: a touch rechecks visibility.
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ContentTouchListener implements View.OnTouchListener {
    final ViewTracker tracker;

    public ContentTouchListener(ViewTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        tracker.update();
        return false;
    }
}
