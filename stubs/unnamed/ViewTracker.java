// Stands in for the Audience Network SDK's viewability tracker: it reports when its view is shown or hidden.
package unnamed;

import android.content.Context;
import android.view.View;

public class ViewTracker {
    private static final long POLL_MILLIS = 1000;
    private final View view;
    public boolean shown;
    public boolean reported;
    public boolean attached;
    public Listener listener;
    public Content content;
    public final TrackingListener viewListener = visible -> update();
    public final Loader loader = new Loader();
    public TrackingState state = TrackingState.DEFAULT;
    public final Poller poller = new Poller();

    public ViewTracker(Context context, View view) {
        this.view = view;
    }

    public void update() {
        boolean visible = attached && view.isShown() && view.hasWindowFocus();
        if (visible == shown && reported) {
            return;
        }
        shown = visible;
        reported = true;
        if (listener != null) {
            listener.onStateChanged(visible);
        }
    }

    public interface Listener {
        void onStateChanged(boolean visible);
    }

    public static final class Content {
        public View view;
    }

    // Keeps the media address; no ad media is ever fetched.
    public static final class Loader {
        String url;

        public void load(String url, ContentLoadCallback callback) {
            this.url = url;
        }
    }

    public final class Poller implements Runnable {

        public void restart() {
            view.removeCallbacks(this);
            view.postDelayed(this, POLL_MILLIS);
        }

        @Override
        public void run() {
            update();
            if (attached) {
                view.postDelayed(this, POLL_MILLIS);
            }
        }
    }
}
