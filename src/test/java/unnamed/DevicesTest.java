package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device list, the QR scanner and the LAN scanner's rows, with the app's server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private static final String LOOPBACK = "127.0.0.1";
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppHelper.init(activity);
        AppHelper.setActivity(activity);
        // As the start does, so that ForegroundListener can ask the consent status.
        ConsentManager.init();
        SettingsHolder.load();
        // Storage is reset before the help state is written, so the write is not wiped and no help
        // counts as seen.
        StorageUtil.reset();
        // No help seen yet, and none showing from an earlier test.
        StorageUtil.writeFile(StorageKeys.HELP_STATE, AesCrypto.encrypt(new DataBundle().toBytes()));
        HelpManager.shown.set(false);
        unpairAll();
        // The same port-0 approach as elsewhere yields a free port, which the server below then
        // binds.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(LOOPBACK))) {
            StorageUtil.secondaryPort = free.getLocalPort();
        }
        // The server is started before the screens are built, so a device at loopback can answer
        // as soon as one connects.
        ServerRegistry.startServer(StorageUtil.secondaryPort, new AppEventListener());
        ScreenController.init(activity);
        ScreenController.createMainScreen();
        HelpManager.init();
    }

    @After
    public void tearDown() {
        ServerRegistry.stopAll();
        unpairAll();
        ProcessEnd.clear();
    }

    /** No device paired by one test stands in for another's. */
    private static void unpairAll() {
        for (DeviceRecord record : DeviceRegistry.all()) {
            DeviceRegistry.add(record.key);
        }
        DeviceManager.clearAll();
    }

    @Test
    public void deviceConnectHelpShowsOnceHoweverManyStatusChangesCome() throws Exception {
        // The first 500 ms lets start-up work settle before the drawer is opened.
        run(500);
        ScreenController.getMainScreen().drawerController.drawerLayout.openDrawer(Gravity.END);
        Session device = new Session(LOOPBACK);
        device.setShown(true);
        // Asking for the state change opens connections to the loopback server; both the primary
        // and secondary statuses must reach INFO.
        device.requestStateChange(true);
        waitFor(() -> device.primaryStatus == DeviceStatus.INFO && device.secondaryStatus == DeviceStatus.INFO);
        run(2000);
        // After the connection exactly one help overlay is on the window.
        assertEquals(1, helpOverlays());

        activity.getWindow().getDecorView().findViewById(R.id.activity_panel_button).performClick();
        run(2000);
        for (int i = 0; i < 3; i++) {
            // Three status-change events for the same device must not bring the help back after it
            // was closed.
            EventDispatcher.postWithPayload(EventType.DeviceStatusChanged, device.getConfigKey());
        }
        run(2000);
        assertEquals(0, helpOverlays());
        assertFalse(HelpManager.isShown());
    }

    @Test
    public void scannedCodeOfAnotherCopyLeavesTheScannerForTheMainDrawer() throws Exception {
        // Showing the scanner and running 500 ms makes it the current screen before its fragment
        // is looked up.
        ScreenController.showQrcodeScanner();
        run(500);
        assertEquals(Screen.SCREEN_QRCODE_SCANNER, ScreenNavigator.current());
        QrScannerPage page = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof QrScannerPage) {
                page = (QrScannerPage) fragment;
            }
        }
        // What a scanned code of a 192.168 address opens, here to the copy on loopback.
        Method connect = QrScannerPage.class.getDeclaredMethod("showConfirmDialog", String.class, int.class);
        // The method is private, so it is opened by reflection before it is invoked on the found
        // page.
        connect.setAccessible(true);
        connect.invoke(page, LOOPBACK, StorageUtil.secondaryPort);
        // Waits for navigation to leave the scanner, then checks that the device at loopback has
        // its primary side active.
        waitFor(() -> ScreenNavigator.current() != Screen.SCREEN_QRCODE_SCANNER);
        assertTrue(DeviceManager.find(LOOPBACK).isPrimaryActive());
    }

    @Test
    public void pairFromAScanListsTheDeviceAndARescanShowsItPaired() throws Exception {
        // One scanned address gives the adapter a single row at position 0.
        DeviceManager.addScanned(LOOPBACK);
        DeviceAdapter scanned = new DeviceAdapter(activity);
        ViewGroup parent = new FrameLayout(activity);
        View row = scanned.getView(0, null, parent);
        // The expected label and the view holding it are picked by raw resource ids.
        assertEquals(activity.getString(2131624108), ((TextView) row.findViewById(2131230849)).getText().toString());
        // The row's primary button pairs the device, which must then be the only visible device.
        row.findViewById(R.id.primary_button).performClick();
        assertEquals(1, DeviceManager.getVisibleDevices().size());
        Session device = DeviceManager.getVisibleDevices().get(0);
        waitFor(device::isPrimaryResumed);

        // Clearing the scan results and adding the address again mimics a rescan; after refresh
        // the label must change while the visible list still holds one device.
        DeviceManager.getScannerDevices().clear();
        DeviceManager.addScanned(LOOPBACK);
        scanned.refresh();
        row = scanned.getView(0, null, parent);
        assertEquals(activity.getString(2131624229), ((TextView) row.findViewById(2131230849)).getText().toString());
        assertEquals(1, DeviceManager.getVisibleDevices().size());
    }

    @Test
    public void dropIncomingSetsTheRowsSecondaryStatusBack() throws Exception {
        // Connecting to the own server makes that server record an incoming device at loopback, so
        // the test waits for a DeviceManager entry with its secondary side active.
        Session session = new Session(LOOPBACK);
        session.requestStateChange(true);
        waitFor(() -> DeviceManager.find(LOOPBACK) != null && DeviceManager.find(LOOPBACK).isSecondaryActive());
        Session remote = DeviceManager.find(LOOPBACK);
        // Registering the remote device's config gives the expandable list the row for it at group
        // 1, child 0.
        DeviceRegistry.add(remote.config);
        DeviceExpandableAdapter list = new DeviceExpandableAdapter(activity);
        View row = list.getChildView(1, 0, true, null, new FrameLayout(activity));
        View drop = row.findViewById(R.id.btn_reset);
        assertEquals(View.VISIBLE, drop.getVisibility());

        // The drop button is pressed through its ripple child.
        drop.findViewById(R.id.pref_ripple).performClick();
        waitFor(() -> remote.secondaryStatus == DeviceStatus.OVERDUE);
        list.refresh();
        // Passing the old row as the convert view rebinds that same view, so the earlier reference
        // to the drop button sees the new visibility.
        list.getChildView(1, 0, true, row, new FrameLayout(activity));
        assertEquals(View.GONE, drop.getVisibility());
    }

    @Test
    public void readingTheArpTableForAScanLeavesNoFileOpen() throws Exception {
        NetworkHelper.readArpTable();
        // Entries under /proc/self/fd are the process's open descriptors; resolving each one must
        // not lead to the ARP table, so readArpTable has closed its file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().endsWith("/net/arp"));
        }
    }

    /** The overlays the help has on the window. */
    private int helpOverlays() {
        // Only direct children of the decor view that are BannerView count as help overlays.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof BannerView) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each 20 ms step sleeps for real so the socket threads progress, then advances the main
     * looper's clock by the same amount; run(500) is 25 steps.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Checks up to 250 times, 20 ms apiece (about 5 s), then asserts, so a timeout fails the test
     * rather than passing silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            run(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
