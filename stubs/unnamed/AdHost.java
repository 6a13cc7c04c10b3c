// Stands in for the Audience Network SDK's ad host view that the report overlay closes.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

public class AdHost extends FrameLayout {

    public AdHost(Context context) {
        super(context);
    }

    public void setClosed(boolean closed) {
        setVisibility(closed ? GONE : VISIBLE);
    }

    public static class Broadcaster {
        private final Context context;

        public Broadcaster(Context context) {
            this.context = context;
        }

        public void broadcast(String action) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }
}
