/*
 * Runs the app's server on a free loopback port and pairs a Session with it before each test, so
 * every exchange crosses a real socket inside this process. The registry holds two volumes in
 * temporary folders: "here" is local, and the tests reach "there" through the session. The tests
 * list folders, upload, cancel an upload mid-file, download, apply access marks through the UI,
 * and destroy the access screen while it loads. waitFor polls each condition while running the
 * main looper, so that work posted there proceeds. tearDown stops the servers and clears devices.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** A paired session with the app's own server on loopback: "there" is the other side's volume. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionTest {
    private static final String LOOPBACK = "127.0.0.1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The two volumes' root folders, the entry the session addresses, and the session that setUp
     * pairs anew for each test.
     */
    private File here;
    private File there;
    private VendorEntry thereVolume;
    private Session session;

    @Before
    public void setUp() throws Exception {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // No device paired by an earlier test stands in for this one.
        for (DeviceRecord record : DeviceRegistry.all()) {
            DeviceRegistry.add(record.key);
        }
        DeviceManager.clearAll();
        here = folder.newFolder("here");
        there = folder.newFolder("there");
        // Emptied and refilled, so get(0) is the here volume that the upload tests use as their
        // source.
        VendorList registry = SessionManager.getRegistry();
        registry.volumes.clear();
        registry.add(new VendorEntry(new KeyBytes(), here.getPath()));
        thereVolume = new VendorEntry(new KeyBytes(), there.getPath());
        registry.add(thereVolume);
        int port;
        // Binding to port 0 lets the system pick a free port. The socket closes at once, so the
        // server can bind that port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(LOOPBACK))) {
            port = free.getLocalPort();
        }
        StorageUtil.secondaryPort = port;
        ServerRegistry.startServer(port, new AppEventListener());
        session = pair();
    }

    /** A device at the loopback address, linked both ways and paired with the shown code. */
    private static Session pair() throws Exception {
        Session device = new Session(LOOPBACK);
        device.setShown(true);
        device.requestStateChange(true);
        // Both directions must be up before the code is checked: the primary link reports INFO and
        // the secondary link is active.
        waitFor(() -> device.primaryStatus == DeviceStatus.INFO && device.isSecondaryActive());
        Boolean[] paired = new Boolean[1];
        // The code is a fresh pending id from this same device. The Boolean answer goes into an
        // array so the lambda can write it.
        device.stateHandler.verifyCode(device.newPendingRequestId(), new Answer(result -> paired[0] = (Boolean) result));
        // Pairing counts as done once an answer has come and the primary link has resumed.
        waitFor(() -> paired[0] != null && device.isPrimaryResumed());
        return device;
    }

    @After
    public void tearDown() {
        // Servers stop first, then devices are cleared, then the volume registry edited in setUp
        // is synced.
        ServerRegistry.stopAll();
        DeviceManager.clearAll();
        SessionManager.syncRegistry(true);
    }

    @Test
    public void listsTheRemoteVolumesAndAFolder() throws Exception {
        // One subfolder and one file in docs, so the listing must hold exactly two names.
        new File(there, "docs/sub").mkdirs();
        Files.write(new File(there, "docs/a.txt").toPath(), "hello".getBytes());
        Object[] answers = new Object[2];
        // listDevices answers with the other side's VendorList. thereVolume is found in it by id
        // and must keep its path.
        session.stateHandler.listDevices(new Answer(result -> answers[0] = result));
        waitFor(() -> answers[0] != null);
        VendorEntry remote = ((VendorList) answers[0]).findVolume(thereVolume.id);
        assertEquals(there.getPath(), remote.path);

        // Lists /docs on the volume entry just received from the other side.
        session.stateHandler.searchLocal(remote, "/docs", true, new Answer(result -> answers[1] = result));
        waitFor(() -> answers[1] != null);
        ShareRequest listing = (ShareRequest) answers[1];
        assertEquals(ShareRequest.Kind.OK, listing.kind);
        ArrayList<String> names = new ArrayList<>();
        for (FileItem item : listing.items) {
            names.add(item.fileName);
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("a.txt") && names.contains("sub"));
    }

    @Test
    public void uploadLandsInTheRemoteFolder() throws Exception {
        new File(here, "src").mkdir();
        new File(there, "inbox").mkdir();
        // 20000 bytes of a repeating 0 to 255 pattern, so misplaced chunks would show in the byte
        // comparison.
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Files.write(new File(here, "src/a.bin").toPath(), data);
        // Beside the folder, though its name begins with the folder's: not under "/src".
        Files.write(new File(here, "src2.bin").toPath(), data);
        // Robolectric reports disk statistics for a path only once they are registered. StatFs
        // reads these for the destination.
        ShadowStatFs.registerStats(there, 100, 100, 100);
        ArrayList<StorageFile> items = new ArrayList<>();
        // Both items sit on the here volume, index 0 of the registry.
        items.add(new StorageFile(SessionManager.getRegistry().get(0), "/src/a.bin"));
        items.add(new StorageFile(SessionManager.getRegistry().get(0), "/src2.bin"));
        // The last second's file bytes, both ways, as the service notification shows them: none
        // left from an earlier test, then the upload's.
        waitFor(() -> SessionEvents.snapshot().sentTransferred + SessionEvents.snapshot().receivedTransferred == 0);
        ChunkedTransfer transfer = session.services.groupActions;
        // /src is the base folder. So src/a.bin lands as inbox/a.bin, and src2.bin, which lies
        // outside /src, is left out, as the single-name listing below checks.
        transfer.startUpload(new FileScanTask(items), thereVolume, "/inbox", "/src");
        long[] transferred = new long[2];
        // Keeps the highest sent and received figures seen while polling, since the last-second
        // figures drop back once the transfer ends.
        waitFor(() -> {
            Statistics stats = SessionEvents.snapshot();
            transferred[0] = Math.max(transferred[0], stats.sentTransferred);
            transferred[1] = Math.max(transferred[1], stats.receivedTransferred);
            return transfer.state == SessionPhase.IDLE;
        });

        assertArrayEquals(data, Files.readAllBytes(new File(there, "inbox/a.bin").toPath()));
        assertArrayEquals(new String[] {"a.bin"}, new File(there, "inbox").list());
        assertTrue(session.isPrimaryResumed());
        // Both counters rose above zero at some point during the upload.
        assertTrue(transferred[0] > 0 && transferred[1] > 0);
    }

    @Test
    public void uploadCancelledMidFileLeavesNoPartAndTheLinkUp() throws Exception {
        new File(here, "src").mkdir();
        new File(there, "inbox").mkdir();
        // 32 << 20 is 33554432 bytes, so the upload is still running when Cancel is clicked.
        Files.write(new File(here, "src/big.bin").toPath(), new byte[32 << 20]);
        ShadowStatFs.registerStats(there, 100000, 100000, 100000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shortcut controller's dialog stack gets a container, so its task message and Cancel
        // button can be found in it.
        TransferController tasks = session.services.shortcutActions;
        tasks.stack = new ListenerRegistry(activity);
        tasks.stack.container = new FrameLayout(activity);
        ArrayList<StorageFile> items = new ArrayList<>();
        items.add(new StorageFile(SessionManager.getRegistry().get(0), "/src/big.bin"));
        session.services.groupActions.startUpload(new FileScanTask(items), thereVolume, "/inbox", "/src");
        // The task dialog's Cancel, once the file has begun to arrive; the receiver waits meanwhile.
        DataFlowTask slot = session.services.transfer;
        // Up to 5000 rounds, running the main looper, until the upload task exists and its
        // bytesBase is nonzero.
        for (int i = 0; i < 5000 && (slot.uploadTask == null || slot.uploadTask.bytesBase == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(1);
        }
        TextView message = tasks.stack.container.findViewById(R.id.task_message);
        // Holding the upload task's monitor during the click keeps any code that synchronizes on
        // it waiting until the click has been handled.
        synchronized (slot.uploadTask) {
            tasks.stack.container.findViewById(R.id.cancel_button).performClick();
        }
        // Both the transfer slot and the group transfer must return to IDLE.
        waitFor(() -> slot.state == SessionPhase.IDLE && session.services.groupActions.state == SessionPhase.IDLE);

        // No partial file is left in the destination folder.
        assertFalse(new File(there, "inbox/big.bin").exists());
        // Runs the posted UI update so the message text is current.
        ShadowLooper.idleMainLooper();
        // The task has ended, as the dialog's Cancel (halt) ends an upload.
        assertEquals(activity.getString(R.string.task_paused), message.getText().toString());
        assertTrue(session.isPrimaryResumed());
        // A fresh listing still succeeds, so the link outlived the cancel.
        assertEquals(ShareRequest.Kind.OK, list(session, "/inbox").kind);
    }

    @Test
    public void downloadLandsHere() throws Exception {
        new File(there, "docs/empty").mkdirs();
        // 8193 bytes is one past 8192, with the last byte set, so a file cut at 8192 would differ.
        // 8193 / 1024 is about 8.001, shown as "8.00 KB" in the notification.
        byte[] data = new byte[8193];
        data[8192] = 1;
        Files.write(new File(there, "docs/b.bin").toPath(), data);
        ArrayList<FileItem> items = new ArrayList<>();
        items.add(new FileItem(new StorageFile(thereVolume, "/docs/b.bin"), false, null));
        // The empty folder is in the selection too and must be created on this side.
        items.add(new FileItem(new StorageFile(thereVolume, "/docs/empty"), false, null));
        ChunkedTransfer transfer = session.services.groupActions;
        // The files land in here's docs folder, as the asserts below check.
        transfer.startDownload(items, "/docs", thereVolume.id);
        waitFor(() -> transfer.state == SessionPhase.IDLE);

        assertArrayEquals(data, Files.readAllBytes(new File(here, "docs/b.bin").toPath()));
        assertTrue(new File(here, "docs/empty").isDirectory());
        assertTrue(session.isPrimaryResumed());
        // Its task ran to done, shown by its progress notification.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is taken as the download's.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Downloading", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Done: 8.00 KB", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void accessMarksAppliedForADeviceDenyItTheOtherFolderButNotAnotherDevice() throws Exception {
        new File(there, "a").mkdir();
        new File(there, "b").mkdir();
        // Robolectric reports the there folder as mounted external storage.
        ShadowEnvironment.setExternalStorageState(there, Environment.MEDIA_MOUNTED);
        // Builds the app's own activity and starts the settings, help, callback scheduler and
        // screens that the access screen uses.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppHelper.setActivity(activity);
        SettingsHolder.load();
        HelpManager.init();
        CallbackScheduler.start();
        ScreenController.init(activity);
        ScreenController.createMainScreen();
        // Licensed is switched back off in finally, so later tests see the default.
        LicenseState.setLicensed(true);
        try {
            // What the device row's access button opens while licensed.
            ScreenController.showAccessControl(session);
            ShadowLooper.idleMainLooper();
            View apply = activity.findViewById(R.id.button_apply);
            // Waits until the screen has loaded, shown by the apply button being enabled and by
            // both folders, a and b, being listed.
            waitFor(apply::isEnabled);
            ListView folders = activity.findViewById(R.id.items_list);
            waitFor(() -> folders.getCount() == 2);
            // Marks the first row. The asserts then find a listable and b denied for this device.
            folders.getAdapter().getView(0, null, folders).findViewById(R.id.ripple_square_file).performClick();
            apply.performClick();

            assertEquals(ShareRequest.Kind.OK, list(session, "/a").kind);
            assertEquals(ShareRequest.Kind.DENIED, list(session, "/b").kind);
            // The device is removed, as its row's remove does, and another one pairs.
            DeviceRegistry.add(session.getConfigKey());
            DeviceManager.unregister(session.getConfigKey());
            // A newly paired device is not held to the first device's marks and lists /b.
            assertEquals(ShareRequest.Kind.OK, list(pair(), "/b").kind);
        } finally {
            LicenseState.setLicensed(false);
            // Clears the event subscriptions that the screens registered, since the test process
            // goes on.
            ProcessEnd.clear();
        }
    }

    @Test
    public void accessScreenDestroyedWhileItLoadsLeavesNoCrash() throws Exception {
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        AppHelper.setActivity(host.get());
        SettingsHolder.load();
        HelpManager.init();
        CallbackScheduler.start();
        ScreenController.init(host.get());
        ScreenController.createMainScreen();
        Throwable[] crash = new Throwable[1];
        // Uncaught exceptions on any thread are recorded instead of ending the run and are checked
        // at the end. The earlier handler is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            ScreenController.showAccessControl(session);
            ShadowLooper.idleMainLooper();
            // Rotation or leaving the app destroys the screen's view within the load's second.
            host.pause().stop().destroy();
            // About 1.5 s in all (30 rounds of 50 ms), so the load's pending work arrives after
            // the view is gone.
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            ProcessEnd.clear();
        }
        assertNull(crash[0]);
    }

    /**
     * Lists a folder on thereVolume through the given device. The returned ShareRequest's kind
     * tells OK from DENIED.
     */
    private ShareRequest list(Session device, String path) throws Exception {
        Object[] answer = new Object[1];
        device.stateHandler.searchLocal(thereVolume, path, false, new Answer(result -> answer[0] = result));
        waitFor(() -> answer[0] != null);
        return (ShareRequest) answer[0];
    }

    /**
     * Adapts a Callback to a lambda. A failure sets nothing, so waitFor runs out and fails the
     * test.
     */
    private static final class Answer extends DeviceRepository.Callback {
        private final java.util.function.Consumer<Object> onAnswer;

        Answer(java.util.function.Consumer<Object> onAnswer) {
            this.onAnswer = onAnswer;
        }

        @Override
        public void onSuccess(Object result) {
            onAnswer.accept(result);
        }

        @Override
        public void onFailure() {
        }
    }

    /**
     * Up to 100 tries, 50 ms apart (about 5 s), running main-looper tasks between tries. The final
     * assert fails the test if the condition still doesn't hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
