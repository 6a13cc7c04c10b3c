/*
 * Puts a ViewPager that fills the panel's FrameLayout and hands it to a PageSwitcher. setDevice
 * clears the content view of the session shown before. It then points the new session's controller
 * at this panel's container and pager, rebuilds the pages and starts loading the session's
 * storages. onStatusChanged uses the session's item list to choose between empty and paged mode.
 */
package unnamed;

import android.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The main screen's explorer: the browser pages of one device session in a pager, with the
 * session's popups drawn over them.
 */
public class DevicePanel {
    private static final String TAG = "dle";

    final BaseActivity host;
    final FrameLayout container;
    public Session device;
    final PanelLayout layout = new PanelLayout();
    public final PageSwitcher pageSwitcher;

    public DevicePanel(BaseActivity host, FragmentManager manager, View container) {
        this.host = host;
        this.container = (FrameLayout) container;
        ViewPager pager = new ViewPager(host);
        // The pager is made in code, so it gets an id here.
        pager.setId(R.id.device_pager);
        this.container.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageSwitcher = new PageSwitcher(this, manager, pager);
    }

    /**
     * Shows the session's pages and starts loading its volume list.
     */
    public final void setDevice(Session session) {
        if (device != null && device != session) {
            device.activityController.contentView = null;
        }
        device = session;
        ActivityController controller = session.activityController;
        // The popup stack is made once per session and kept, but its container is bound again to
        // this panel on every call.
        if (controller.popupStack == null) {
            controller.popupStack = new ListenerRegistry(host);
        }
        controller.popupStack.container = container;
        session.services.shortcutActions.stack = controller.popupStack;
        controller.contentView = pageSwitcher.viewPager;
        onStatusChanged();
        session.storages.load();
    }

    public final void onStatusChanged() {
        // Reads device, so it must not run before setDevice has set a session.
        layout.mode = device.activityController.items.isEmpty() ? PanelLayout.Mode.EMPTY : PanelLayout.Mode.PAGED;
        pageSwitcher.setPages(device.activityController.items);
    }
}
