/*
 * Keeps, for one activity, the stack of ListenerEntry dialogs layered in a single container. The
 * last element is the top entry and the only one whose icon is visible. The container must be
 * assigned before entries are shown or removed. detach empties the container and drops it, but
 * leaves the stack unchanged.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ListenerRegistry {
    private static final String TAG = ListenerRegistry.class.getCanonicalName();

    final Activity activity;
    public FrameLayout container;
    public final ArrayList<ListenerEntry> stack = new ArrayList<>();

    public ListenerRegistry(Activity activity) {
        this.activity = activity;
    }

    public final void detach() {
        if (container == null) return;

        container.removeAllViewsInLayout();
        container = null;
    }

    final void removeDialog(ListenerEntry dialog) {
        // Entries not in the stack are ignored.
        if (!stack.contains(dialog)) return;

        // shown is cleared first, so isShowing is already false when the dismiss listener runs.
        dialog.shown = false;
        stack.remove(dialog);

        if (stack.size() != 0) {
            stack.get(stack.size() - 1).showIcon();
        }

        // removeViewInLayout does not request a layout, so an explicit invalidate follows.
        container.removeViewInLayout(dialog.root);
        container.invalidate();
    }
}
