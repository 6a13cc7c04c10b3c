package com.calbeno.filecom;

import static com.calbeno.filecom.AppStart.accept;
import static com.calbeno.filecom.AppStart.answerPermissions;
import static com.calbeno.filecom.AppStart.mainScreenShown;
import static com.calbeno.filecom.AppStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.calbeno.filecom.views.AdViewMy;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import unnamed.AdRequestData;
import unnamed.AesCrypto;
import unnamed.AppHelper;
import unnamed.DataBundle;
import unnamed.Destination;
import unnamed.EventListener2;
import unnamed.EventRegistry;
import unnamed.EventType;
import unnamed.FlagHolder;
import unnamed.KeyBytes;
import unnamed.Screen;
import unnamed.ScreenNavigator;
import unnamed.SessionManager;
import unnamed.SettingsHolder;
import unnamed.StorageKeys;
import unnamed.StorageUtil;
import unnamed.VendorEntry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<Screen> screens = new ArrayList<>();
    private final EventListener2 screenRecorder = new EventListener2() {
        @Override
        public void onEvent(EventType type, Object payload) {
            screens.add((Screen) payload);
        }
    };
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHelper.init(app);
        SessionManager.syncRegistry(true);
        StorageUtil.reset();
        SettingsHolder.unload();
        SettingsHolder.load();
        FlagHolder.setFirstFlag(false);
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StorageUtil.secondaryPort = free.getLocalPort();
        }
        EventRegistry.subscribe(EventType.ForegroundChanged, screenRecorder);
    }

    @After
    public void tearDown() {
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
        assertEquals(1, app.getContentResolver().getPersistedUriPermissions().size());
        // A later request, the camera's before the QR scanner, is asked and answered as well.
        ((ViewPager) activity.findViewById(R.id.drawer_pager)).setCurrentItem(1);
        run(500);
        activity.findViewById(R.id.permission_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(activity, true);
        run(500);
        assertEquals(Screen.SCREEN_QRCODE_SCANNER, ScreenNavigator.current());
    }

    @Test
    public void launchWithEverythingGrantedGoesStraightToTheMainScreen() throws Exception {
        launchGranted();
        assertTrue(mainScreenShown());
        assertFalse(screens.contains(Screen.SCREEN_PRIVACY_POLICY));
        assertFalse(screens.contains(Screen.SCREEN_PERSONALIZE_AD));
        assertFalse(screens.contains(Screen.SCREEN_PERMISSIONS));
        assertFalse(screens.contains(Screen.SCREEN_PERMISSION_STORAGES));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        launchGranted();
        MainActivity activity = controller.get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_for_exit), ShadowToast.getTextOfLatestToast());
        run(500);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changedClockShowsTheDetectedProblemsPage() throws Exception {
        AppHelper.setFlagFour(true);
        AppHelper.setFlagFive(true);
        // The boot time kept at the last start is an hour off the clock's.
        DataBundle kept = new DataBundle();
        kept.putLong(0, System.currentTimeMillis() - SystemClock.elapsedRealtime() - 3600_000L);
        StorageUtil.writeFile(StorageKeys.timeKey, AesCrypto.encrypt(kept.toBytes()));
        launchGranted();
        assertEquals(Screen.SCREEN_DETECTED_PROBLEMS, ScreenNavigator.current());
    }

    @Test
    public void theAdPersonalisationChoiceReachesTheNextAdRequest() throws Exception {
        launchGranted();
        MainActivity activity = controller.get();
        AdViewMy ad = activity.findViewById(R.id.adView);
        for (int choice : new int[]{1, 0}) {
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
        Field builder = AdViewMy.class.getDeclaredField("adRequestBuilder");
        builder.setAccessible(true);
        Bundle extras = ((AdRequestData.Builder) builder.get(ad)).build().networkExtras.get(AdMobAdapter.class);
        return extras != null && "1".equals(extras.getString("npa"));
    }

    /** A launch after every step was done: status, consent, permissions, a folder grant, help seen. */
    private void launchGranted() throws Exception {
        SettingsHolder.putInt(1, 1);
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download");
        app.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DataBundle help = new DataBundle();
        help.putBoolean(Destination.MainStart.ordinal(), true);
        help.putBoolean(Destination.MainDevices.ordinal(), true);
        StorageUtil.writeFile(StorageKeys.HELP_STATE, AesCrypto.encrypt(help.toBytes()));
        controller = AppStart.launch();
        run(5000);
    }
}
