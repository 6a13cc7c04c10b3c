package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * The explorer state of one session: its browser pages, the popups shown over them and whether
 * its panel is in the foreground.
 */
public class ActivityController {
    private static final String TAG = "dld";

    final Session context;
    public boolean selectionMode;
    public final ArrayList<FileBrowserFragment> items = new ArrayList<>();
    public ListenerRegistry popupStack;
    PanelState state = PanelState.INACTIVE;
    View contentView;

    ActivityController(Session session) {
        context = session;
    }

    /**
     * Coming to the foreground reloads the session's volume list.
     */
    public final void setState(PanelState value) {
        if (state != value && value == PanelState.ACTIVE) {
            context.storages.load();
        }
        state = value;
    }
}
