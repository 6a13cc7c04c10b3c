/*
 * Robolectric tests that drive MainActivity through AppStart's helpers. setUp resets the app's
 * stores and settings, clears the first-run flag and consent, picks a free port, and records each
 * foreground Screen in screens. Each test either launches as a first run or through launchGranted,
 * which stores the state a finished first run leaves before AppStart.launch. It then gives the app
 * time with run and checks screens, files, flags, dialogs or started intents. tearDown destroys
 * the activity and the services AppStart started, so the next test's launch creates a fresh
 * service.
 */
package com.calbeno.filecom;

import static com.calbeno.filecom.AppStart.accept;
import static com.calbeno.filecom.AppStart.answerPermissions;
import static com.calbeno.filecom.AppStart.mainScreenShown;
import static com.calbeno.filecom.AppStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbeno.filecom.views.AdViewMy;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.AdListener;
import unnamed.AdRequestData;
import unnamed.AesCrypto;
import unnamed.AppHelper;
import unnamed.ByteTextCodec;
import unnamed.DataBundle;
import unnamed.Destination;
import unnamed.AppEventListener;
import unnamed.EventRegistry;
import unnamed.EventType;
import unnamed.FlagHolder;
import unnamed.HelpManager;
import unnamed.KeyBytes;
import unnamed.ProtoArray;
import unnamed.ProtoArrayReader;
import unnamed.Screen;
import unnamed.ScreenController;
import unnamed.ScreenNavigator;
import unnamed.SessionManager;
import unnamed.SettingsHolder;
import unnamed.StorageKeys;
import unnamed.StorageUtil;
import unnamed.VendorEntry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every Screen a ForegroundChanged event carries, in order; the tests for a granted launch use
     * it to prove a start page never appeared, which ScreenNavigator.current alone cannot show.
     */
    private final ArrayList<Screen> screens = new ArrayList<>();
    /**
     * The payload is cast to Screen, so this listener is only subscribed to ForegroundChanged.
     */
    private final AppEventListener screenRecorder = new AppEventListener() {
        @Override
        public void onEvent(EventType type, Object payload) {
            screens.add((Screen) payload);
        }
    };
    /**
     * Set by each test's launch; tearDown destroys it only when set, so a test that fails before
     * launching still tears down.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // AppHelper.init comes first, so the stores reset and reloaded below start each test from
        // the same state.
        AppHelper.init(app);
        SessionManager.syncRegistry(true);
        StorageUtil.reset();
        SettingsHolder.unload();
        SettingsHolder.load();
        // Cleared so the first-run test can see it set only once the last start page is accepted.
        FlagHolder.setFirstFlag(false);
        // Unknown consent makes the personalisation page appear on a first run; launchGranted sets
        // it to personalised instead.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        // Port 0 asks the system for any free local port; the socket closes when the block ends,
        // and the QR test expects this port in the drawn code.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StorageUtil.secondaryPort = free.getLocalPort();
        }
        // Subscribed before any launch, so the first screen shown is recorded too.
        EventRegistry.subscribe(EventType.ForegroundChanged, screenRecorder);
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the services; destroyServices also empties AppStart's
        // static list, so it holds no controller of a previous test.
        screenRecorder.unsubscribeAll();
        if (controller != null) {
            controller.destroy();
        }
        AppStart.destroyServices();
    }

    @Test
    public void firstLaunchStopsAtEachStepUntilTheServiceRunsAndTheMainScreenShows() throws Exception {
        // A removable card is mounted: the app writes to it only through a folder grant.
        SessionManager.getRegistry().add(new VendorEntry(new KeyBytes(), "/storage/0000-0000"));
        controller = AppStart.launch();
        MainActivity activity = controller.get();
        // The start pages in the order they must appear; each is checked after 3 s of app time,
        // and the first-run flag stays unset until the last one is accepted.
        Screen[] steps = {Screen.SCREEN_PRIVACY_POLICY, Screen.SCREEN_PERSONALIZE_AD, Screen.SCREEN_PERMISSIONS,
                Screen.SCREEN_PERMISSION_STORAGES};
        for (Screen step : steps) {
            run(3000);
            assertEquals(step, ScreenNavigator.current());
            assertFalse(FlagHolder.isFirstFlagSet());
            accept(activity, step, true);
        }
        run(3000);
        assertTrue(FlagHolder.isFirstFlagSet());
        assertTrue(mainScreenShown());
        // Exactly one persisted grant: the folder picked on the storage page.
        assertEquals(1, app.getContentResolver().getPersistedUriPermissions().size());
        // A later request, the camera's before the QR scanner, is asked and answered as well.
        ((ViewPager) activity.findViewById(R.id.drawer_pager)).setCurrentItem(1);
        run(500);
        activity.findViewById(R.id.permission_button).performClick();
        // A dialog about the camera comes before the request; its OK sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granted, so the app goes on to the scanner page.
        answerPermissions(activity, true);
        run(500);
        assertEquals(Screen.SCREEN_QRCODE_SCANNER, ScreenNavigator.current());
    }

    @Test
    public void launchWithEverythingGrantedGoesStraightToTheMainScreen() throws Exception {
        launchGranted();
        assertTrue(mainScreenShown());
        // The recorder logged every foreground screen since launch, so none of the start pages was
        // shown even briefly.
        assertFalse(screens.contains(Screen.SCREEN_PRIVACY_POLICY));
        assertFalse(screens.contains(Screen.SCREEN_PERSONALIZE_AD));
        assertFalse(screens.contains(Screen.SCREEN_PERMISSIONS));
        assertFalse(screens.contains(Screen.SCREEN_PERMISSION_STORAGES));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        launchGranted();
        MainActivity activity = controller.get();
        // The first back only shows the exit toast; the second comes 500 ms of app time later,
        // well inside two seconds, and finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_for_exit), ShadowToast.getTextOfLatestToast());
        run(500);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changedClockShowsTheDetectedProblemsPage() throws Exception {
        // Both set as the drawer's toggles set them.
        AppHelper.setFlagFour(true);
        AppHelper.setFlagFive(true);
        // The boot time kept at the last start is an hour off the clock's.
        DataBundle kept = new DataBundle();
        // Wall clock minus elapsed time is the boot time; 3 600 000 ms less moves it an hour back.
        // Example: clock 10 000 000 and elapsed 1 000 000 give 5 400 000 instead of 9 000 000.
        kept.putLong(0, System.currentTimeMillis() - SystemClock.elapsedRealtime() - 3600_000L);
        // Stored encrypted under timeKey before the launch, so the start-up check finds the
        // mismatch.
        StorageUtil.writeFile(StorageKeys.timeKey, AesCrypto.encrypt(kept.toBytes()));
        launchGranted();
        assertEquals(Screen.SCREEN_DETECTED_PROBLEMS, ScreenNavigator.current());
    }

    @Test
    public void theAdPersonalisationChoiceReachesTheNextAdRequest() throws Exception {
        launchGranted();
        MainActivity activity = controller.get();
        AdViewMy ad = activity.findViewById(R.id.adView);
        // Choice 1 must set the non-personalised extra and choice 0 must clear it; doing 1 and
        // then 0 shows the change goes both ways, not only once.
        for (int choice : new int[]{1, 0}) {
            // The drawer's personalise item takes its click on its ripple child.
            activity.findViewById(R.id.drawer_personalize).findViewById(R.id.pref_ripple).performClick();
            run(500);
            ((ViewGroup) AppStart.shown(activity, R.id.choice_items)).getChildAt(choice).performClick();
            AppStart.click(activity, R.id.close_button);
            run(500);
            assertEquals(choice == 1, nonPersonalised(ad));
        }
    }

    /** Whether the ad view's last request carried the non-personalised extra. */
    private static boolean nonPersonalised(AdViewMy ad) throws Exception {
        // The private builder is read by reflection and built, so the check sees the extras the
        // next request would carry.
        Field builder = AdViewMy.class.getDeclaredField("adRequestBuilder");
        builder.setAccessible(true);
        Bundle extras = ((AdRequestData.Builder) builder.get(ad)).build().networkExtras.get(AdMobAdapter.class);
        // Missing extras, or an npa value other than "1", count as personalised.
        return extras != null && "1".equals(extras.getString("npa"));
    }

    @Test
    public void aFileOpenedInTheExplorerReadsBackThroughItsContentUri() throws Exception {
        Files.write(new File(sharedStorage(), "note.txt").toPath(), "hello".getBytes());
        // A viewer registered for text/plain, so the explorer's view intent resolves to an
        // activity.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        launchGranted();
        // A null view is enough; the position comes from row.
        fileList().performItemClick(null, row("note.txt"), 0);

        // The started intent must carry a content URI, not a file path.
        Uri uri = shadowOf(controller.get()).getNextStartedActivity().getData();
        assertEquals("content", uri.getScheme());
        // Left open: closing a descriptor under Robolectric on Java 17 needs java.io opened to it.
        assertEquals("hello", new String(app.getContentResolver().openInputStream(uri).readAllBytes()));
        // A path outside what the provider serves must be refused with IllegalArgumentException.
        Uri unknown = uri.buildUpon().path("/elsewhere/note.txt").build();
        assertThrows(IllegalArgumentException.class, () -> app.getContentResolver().openInputStream(unknown));
    }

    @Test
    public void newFolderNeedsAFreeNameAndRenameRenamesIt() throws Exception {
        // Made before launch, so the first name tried collides with it.
        new File(sharedStorage(), "docs").mkdir();
        launchGranted();
        MainActivity activity = controller.get();
        Dialog name = newFolderDialog(activity);
        // OK stays disabled while the name is empty.
        assertFalse(name.findViewById(R.id.ok_button).isEnabled());
        ((TextView) name.findViewById(R.id.txt_input)).setText("docs");
        name.findViewById(R.id.ok_button).performClick();
        run(500);
        // A collision opens a dialog titled with folder_exists; its OK is clicked to dismiss it
        // before the next attempt.
        assertEquals(activity.getString(R.string.folder_exists),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_transfer_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        name = newFolderDialog(activity);
        ((TextView) name.findViewById(R.id.txt_input)).setText("new");
        name.findViewById(R.id.ok_button).performClick();
        run(500);
        assertTrue(new File(sharedStorage(), "new").isDirectory());

        // Select mode first; dismissHelp clears any help pages before the row click selects the
        // new folder for rename.
        click(activity.findViewById(R.id.selectActionButton), R.id.nav_ripple);
        dismissHelp();
        fileList().performItemClick(null, row("new"), 0);
        click(activity.findViewById(R.id.renameActionButton), R.id.nav_ripple);
        name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.txt_input)).setText("old");
        name.findViewById(R.id.ok_button).performClick();
        run(500);
        // The rename must move the folder: the new name exists and the old one does not.
        assertTrue(new File(sharedStorage(), "old").isDirectory());
        assertFalse(new File(sharedStorage(), "new").exists());
    }

    @Test
    public void mainHelpShowsOnAFirstStartAndNotAfterItIsDismissedAndTheAppRestarts() throws Exception {
        // helpSeen false stores both help destinations as unseen, so the help is over the main
        // screen.
        launchGranted(false);
        assertTrue(HelpManager.isShown());
        dismissHelp();
        assertFalse(HelpManager.isShown());

        // A restart: activity and services destroyed, settings unloaded and storage reset before
        // relaunching, so the help stays hidden only if its dismissal was kept across these
        // resets.
        controller.destroy();
        AppStart.destroyServices();
        SettingsHolder.unload();
        StorageUtil.reset();
        controller = AppStart.launch();
        run(5000);
        assertTrue(mainScreenShown());
        assertFalse(HelpManager.isShown());
    }

    @Test
    public void drawerTogglesSetFlagsFourAndFiveAndFeedbackStartsAMail() throws Exception {
        launchGranted();
        MainActivity activity = controller.get();
        click(activity.findViewById(R.id.toggleDrawerActionButton), R.id.nav_ripple);
        run(500);
        View keepRunning = activity.findViewById(R.id.drawer_keep_running);
        View startAtBoot = activity.findViewById(R.id.drawer_start_at_boot);
        // Start at boot stays disabled while keep running is off, and a click on it then changes
        // nothing.
        assertFalse(startAtBoot.isEnabled());
        click(startAtBoot, R.id.pref_ripple);
        assertFalse(AppHelper.isFlagFiveSet());
        click(keepRunning, R.id.pref_ripple);
        assertTrue(AppHelper.isFlagFourSet() && startAtBoot.isEnabled());
        click(startAtBoot, R.id.pref_ripple);
        assertTrue(AppHelper.isFlagFiveSet());
        click(keepRunning, R.id.pref_ripple);
        // Turning keep running off disables start at boot again.
        assertFalse(AppHelper.isFlagFourSet() || startAtBoot.isEnabled());

        click(activity.findViewById(R.id.drawer_feedback), R.id.pref_ripple);
        // Feedback starts a SENDTO intent with a mailto URI.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPageDrawsACodeOfThisDevicesAddressAndPort() throws Exception {
        // On Wi-Fi with the address 192.168.1.23, kept low byte first as DhcpInfo keeps it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        // Each octet shifted by eight times its place: 192 in bits 0 to 7, 168 in 8 to 15, 1 in 16
        // to 23, 23 in 24 to 31.
        dhcp.ipAddress = 23 << 24 | 1 << 16 | 168 << 8 | 192;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        launchGranted();
        MainActivity activity = controller.get();
        click(activity.findViewById(R.id.toggleNavigationActionButton), R.id.nav_ripple);
        ((ViewPager) activity.findViewById(R.id.drawer_pager)).setCurrentItem(1);
        run(500);
        // Rescan on this network leads to the generator page.
        activity.findViewById(R.id.rescan_button).performClick();
        run(1000);
        assertEquals(Screen.SCREEN_QRCODE_GENERATOR, ScreenNavigator.current());

        // The view is drawn into a bitmap and its pixels decoded with ZXing, so the code is
        // checked as a scanner would read it.
        View image = activity.findViewById(R.id.qr_code_image);
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(drawn.getWidth(), drawn.getHeight(), pixels)))).getText();
        // The decoded text goes through ByteTextCodec to bytes and then into a ProtoArray: index 2
        // holds the port, 3 to 6 the four octets in reading order.
        ProtoArray payload = ProtoArrayReader.read(ByteTextCodec.decodeBytes(text));
        assertEquals(StorageUtil.secondaryPort, payload.getInt(2));
        assertEquals("192.168.1.23", payload.getInt(3) + "." + payload.getInt(4) + "." + payload.getInt(5) + "." + payload.getInt(6));
    }

    @Test
    public void adStripShowsThePlaceholderWithNoFillAndHidesForTheTrialOnceAnAdIsOpened() throws Exception {
        launchGranted();
        AdViewMy strip = ScreenController.getMainScreen().adView;
        // With no ad filled the strip still counts as showing, with the placeholder and its action
        // button visible and the AdView itself gone.
        assertTrue(strip.isAdShowing());
        assertEquals(View.VISIBLE, strip.findViewById(R.id.ad_placeholder).getVisibility());
        assertTrue(strip.findViewById(R.id.ad_action_button).isShown());
        assertEquals(View.GONE, strip.adView.getVisibility());

        // The ad network reports the ad opened, through the listener the strip gave its AdView.
        Field listener = AdView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((AdListener) listener.get(strip.adView)).onAdOpened();
        assertTrue(AppHelper.isTrialActive());
        assertFalse(strip.isAdShowing());
    }

    /** The explorer's list of the folder shown. */
    private ListView fileList() {
        // Looked up on each call, so it follows the activity the controller holds now.
        return controller.get().findViewById(R.id.fragment_filebrowser_listview);
    }

    /**
     * Index of the row whose filename text equals name; each row is built through the adapter, so
     * rows off screen count too, and no match fails the test.
     */
    private int row(String name) {
        ListView list = fileList();
        for (int i = 0; i < list.getCount(); i++) {
            TextView shown = list.getAdapter().getView(i, null, list).findViewById(R.id.filename);
            if (name.contentEquals(shown.getText())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The shared storage the explorer shows first: above the app's external files folder. */
    private File sharedStorage() {
        // The part of the path before Android/data is the shared storage root; a path without it
        // makes substring throw.
        String files = app.getExternalFilesDir(null).getPath();
        return new File(files.substring(0, files.indexOf("Android/data")));
    }

    /** New, then folder: the dialog that asks the folder's name. */
    private static Dialog newFolderDialog(MainActivity activity) {
        // Create opens a choice dialog; its btn_camera_secondary button opens the dialog that asks
        // the folder's name.
        click(activity.findViewById(R.id.createActionButton), R.id.nav_ripple);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera_secondary).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Reads and dismisses the help pages shown. */
    private void dismissHelp() throws InterruptedException {
        // At most four pages, each given 1.5 s of app time, stopping as soon as no help is shown.
        run(1500);
        for (int i = 0; i < 4 && HelpManager.isShown(); i++) {
            controller.get().findViewById(R.id.activity_panel_button).performClick();
            run(1500);
        }
    }

    private static void click(View item, int ripple) {
        // Items take their clicks on the ripple child, not on themselves.
        item.findViewById(ripple).performClick();
    }

    private void launchGranted() throws Exception {
        launchGranted(true);
    }

    /** A launch after every step was done: status, consent, permissions, a folder grant, help seen or not. */
    private void launchGranted(boolean helpSeen) throws Exception {
        // Each first-run step's result is stored before the launch: settings value, consent,
        // storage permissions and a persisted folder grant.
        SettingsHolder.putInt(1, 1);
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download");
        app.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DataBundle help = new DataBundle();
        // Both help destinations are marked alike, seen or unseen.
        help.putBoolean(Destination.MainStart.ordinal(), helpSeen);
        help.putBoolean(Destination.MainDevices.ordinal(), helpSeen);
        StorageUtil.writeFile(StorageKeys.HELP_STATE, AesCrypto.encrypt(help.toBytes()));
        controller = AppStart.launch();
        // 5 s of app time lets the launch pass its start checks and the main screen settle.
        run(5000);
    }
}
