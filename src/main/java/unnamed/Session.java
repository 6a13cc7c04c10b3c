/*
 * Holds one device's record and link state, and passes state changes on to listeners. The two
 * status fields are written only through setPrimaryStatus and setSecondaryStatus. Both notify
 * every Subscription, then post DeviceStatusChanged with the device key. requestStateChange and
 * attach build the primary link, and newPendingRequestId arms the secondary side. The helper
 * objects in the field initializers get this session before the constructor body runs, so config
 * is not yet assigned when they are built.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One device: this one (finished) or a remote one with up to two links, the primary one this
 * device opens (stateMachine) and the secondary one the remote opened (pendingRequest).
 */
public class Session {
    private static final String TAG = "dls";

    public final DeviceRecord config;
    public final boolean finished;
    public boolean isDirty;
    public volatile int primaryStatus = DeviceStatus.OVERDUE;
    public volatile int secondaryStatus = DeviceStatus.OVERDUE;
    public final Peer stateMachine = new Peer(this);
    public final AtomicReference<Peer> pendingRequest = new AtomicReference<>();
    /**
     * Holds the last code from newPendingRequestId, and 0 until the first one is made.
     */
    public final AtomicInteger pendingRequestId = new AtomicInteger();
    public final DeviceRepository stateHandler = new DeviceRepository(this);
    /**
     * A CopyOnWriteArrayList iterates over a snapshot. So a listener may unsubscribe from inside
     * onStateChanged, as StatusCallback does, without breaking the loop in changed.
     */
    final CopyOnWriteArrayList<Subscription> listeners = new CopyOnWriteArrayList<>();
    public final boolean quietMode;
    public final ActivityController activityController = new ActivityController(this);
    public final EventDispatcher storages = new EventDispatcher(this);
    public final ServiceHub services = new ServiceHub(this);
    /**
     * Built from config.key. It stays null for a session made from a record that has no key.
     */
    public CacheStore eventListener;

    /**
     * For a remote address: the address is passed as both record arguments, a fresh key is made,
     * and eventListener is then built from that key.
     */
    public Session(String address) {
        this(new DeviceRecord(address, address), false);
        config.key = new KeyBytes();
        eventListener = new CacheStore(config.key);
    }

    Session(DeviceRecord config, boolean finished) {
        this.config = config;
        this.finished = finished;
        this.quietMode = finished;
        // Skipped for a keyless record; the public constructor assigns the key afterwards and
        // builds eventListener itself.
        if (config.key != null) {
            eventListener = new CacheStore(config.key);
        }
    }

    public static int getIconRes(int status) {
        // Only OVERDUE and UNSUPPORTED count as having no link, matching isPrimaryActive; every
        // other status shows the linked icon.
        return status == DeviceStatus.OVERDUE || status == DeviceStatus.UNSUPPORTED
                ? R.drawable.ic_link_off
                : R.drawable.ic_link_on;
    }

    public final KeyBytes getConfigKey() {
        return config.key;
    }

    public final View getContentView() {
        return activityController.contentView;
    }

    public final Peer getPendingRequest() {
        return pendingRequest.get();
    }

    public final boolean isPrimaryActive() {
        return primaryStatus != DeviceStatus.OVERDUE && primaryStatus != DeviceStatus.UNSUPPORTED;
    }

    public final boolean isPrimaryResumed() {
        // A range test on the int values, so it accepts every status numbered from SOON to OK
        // inclusive.
        return primaryStatus >= DeviceStatus.SOON && primaryStatus <= DeviceStatus.OK;
    }

    public final boolean isSecondaryActive() {
        return secondaryStatus != DeviceStatus.OVERDUE && secondaryStatus != DeviceStatus.UNSUPPORTED;
    }

    /**
     * Opens the primary link to the device's address, unless one is open or opening.
     */
    public final void requestStateChange(boolean explicit) {
        // A link that is open or opening is left alone, so repeated calls do not open a second
        // connection.
        if (isPrimaryActive()) {
            return;
        }
        // Set before connecting, so a second call in the meantime sees an active status and
        // returns.
        setPrimaryStatus(DeviceStatus.WARNING);
        ServerRegistry.connect(this, config.address, StorageUtil.secondaryPort).addListener(future -> {
            if (!future.isSuccess()) {
                // Only failure is handled here. A failed connect falls back to OVERDUE, which lets
                // the next call try again.
                setPrimaryStatus(DeviceStatus.OVERDUE);
            }
        });
    }

    final void attach(Connection link) {
        // Links both ways: the connection learns this session and its Peer, and the Peer learns
        // the connection.
        link.connection = this;
        link.session = stateMachine;
        stateMachine.connection = link;
    }

    public final void setShown(boolean shown) {
        DeviceManager.show(this, shown);
    }

    public final void showDialog(Activity activity) {
        new CodeEntryDialog(this, activity);
    }

    public final void addListener(Subscription subscription) {
        subscription.session = this;
        listeners.add(subscription);
    }

    /**
     * A new six-digit code for the remote to type; the secondary side waits for it.
     */
    public final int newPendingRequestId() {
        // The upper bound is exclusive, so codes run from 100000 to 999999.
        int code = ThreadLocalRandom.current().nextInt(100000, 1000000);
        pendingRequestId.set(code);
        setSecondaryStatus(DeviceStatus.PENDING);
        return code;
    }

    final void setPrimaryStatus(int status) {
        primaryStatus = status;
        changed(status);
    }

    final void setSecondaryStatus(int status) {
        secondaryStatus = status;
        changed(status);
    }

    private void changed(int status) {
        for (Subscription subscription : listeners) {
            subscription.onStateChanged(status);
        }
        // Posted after the direct listeners, with the device key so receivers can tell which
        // device changed.
        EventDispatcher.postWithPayload(EventType.DeviceStatusChanged, getConfigKey());
    }
}
