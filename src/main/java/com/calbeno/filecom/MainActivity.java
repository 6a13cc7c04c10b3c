/*
 * Drives app startup as a chain of checks, where each step either shows a screen with a callback
 * or moves on to the next step: consent (requested one second after create), status, storage,
 * runtime permissions, storage access, then the service. The public static methods let outside
 * callbacks re-enter the chain at each step. FlagHolder's second flag marks the activity as alive
 * for ServiceControl. Its first flag, set by the running service, decides whether startServiceFlow
 * shows the main screen at once or starts the service and waits for ServiceStarted. Back presses,
 * permission results and activity results are also handled here.
 */
package com.calbeno.filecom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.internal.ads.zzmb;
import com.calbeno.filecom.receivers.BootReceiver;

import unnamed.AccessScreenCallback;
import unnamed.ConsentCallback;
import unnamed.StatusScreenCallback;
import unnamed.StorageScreenCallback;
import unnamed.ServiceStartedListener;
import unnamed.MainThread;
import unnamed.BillingManager;
import unnamed.AppHelper;
import unnamed.FlagHolder;
import unnamed.StorageUtil;
import unnamed.ConsentManager;
import unnamed.SessionManager;
import unnamed.DebugMode;
import unnamed.ConsentLevel;
import unnamed.EventRegistry;
import unnamed.AppEventListener;
import unnamed.EventDispatcher;
import unnamed.EventType;
import unnamed.PermissionHelper;
import unnamed.PackedValues;
import unnamed.ScreenNavigator;
import unnamed.ScreenController;
import unnamed.DeviceManager;
import unnamed.ServiceUtils;
import unnamed.HelpManager;
import unnamed.ServerTimeSync;
import unnamed.SettingsHolder;
import unnamed.CallbackScheduler;
import unnamed.VersionState;
import unnamed.BaseActivity;
import unnamed.CrashlyticsKit;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Created by requestPermissions and refreshed again when a permission result with code 5461
     * comes back.
     */
    private PermissionHelper permissionHelper;

    private Toast toast;
    /**
     * Set once the exit path runs, so any later back press is ignored.
     */
    private boolean exiting = false;

    /**
     * Time of the last hint press. Starting at zero means the first press always shows the hint,
     * because the current time is far more than two seconds past zero.
     */
    private long lastBackPressTime = 0L;

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);

        AppHelper.init(getApplicationContext());

        String backup = PackedValues.getTildeJoined();

        zzmb.zziv().zza(this, backup, null);

        // Make sure the app's components are enabled.
        PackageManager pm = getPackageManager();
        // DONT_KILL_APP keeps this process alive while a setting changes; components that are
        // already enabled are not touched.
        ComponentName[] components = {
                new ComponentName(this, BootReceiver.class),
                new ComponentName(this, ServiceControl.class),
                new ComponentName(this, AdActivity.class),
                new ComponentName(this, AudienceNetworkActivity.class),
                new ComponentName(this, GoogleApiActivity.class)
        };
        for (ComponentName component : components) {
            if (pm.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }

        AppHelper.setActivity(this);
        BillingManager.connectForActivity(this);

        // Marks the activity as alive; ServiceControl reads this flag and onDestroy clears it.
        FlagHolder.setSecondFlag(true);
        SettingsHolder.load();

        HelpManager.init();
        ScreenController.init(this);
        ScreenController.showAppStartingInstant();

        CallbackScheduler.start();
        // After the scheduler's 1000 ms delay, consent setup is posted to the main thread, and
        // ConsentCallback receives the answer.
        CallbackScheduler.register(1000L, false, (t) -> {
            MainThread.post(() -> {
                ConsentManager.init();
                ConsentManager.requestConsent(new ConsentCallback(this));
            });
        });
    }

    private void checkStorageAndStart() {
        // The storage screen appears only when the key eleven value is zero or negative and
        // consent is not ACCEPTED; if either part fails, the flow goes straight to permissions.
        if (AppHelper.getKeyElevenValue() <= 0 && AppHelper.getConsentLevel() != ConsentLevel.ACCEPTED) {
            ScreenController.showStorageScreen(new StorageScreenCallback(this));
        } else {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        permissionHelper = new PermissionHelper(this);
        // When refreshAll reports everything granted, the flow continues at once; otherwise the
        // permissions screen takes over and the answer arrives in onRequestPermissionsResult.
        if (permissionHelper.refreshAll()) {
            initStorageAndStart();
        } else {
            ScreenController.showPermissions(permissionHelper);
        }
    }

    private void startServiceFlow() {
        // ServiceControl.onCreate sets the first flag once it is running, so a set flag means the
        // main screen can show now. Otherwise the listener is subscribed before the start call, so
        // the ServiceStarted event posted at the end of ServiceControl.onCreate is not missed.
        if (FlagHolder.isFirstFlagSet()) {
            showMainScreenWithNetwork();
        } else {
            AppEventListener obs = new ServiceStartedListener(this);
            obs.enabled = true;
            EventRegistry.subscribe(EventType.ServiceStarted, obs);
            ServiceUtils.startService(AppHelper.getContext());
        }
    }

    private void initStorageAndStart() {
        StorageUtil.init();
        boolean granted = true;
        // Below API 21 granted stays true, so the access screen can only appear on 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            granted = SessionManager.getRegistry().allReadWrite();
        }
        if (!granted) {
            ScreenController.showAccessScreen(new AccessScreenCallback(this));
        } else {
            startServiceFlow();
        }
    }

    private static void showMainScreenWithNetwork() {
        ScreenController.createMainScreen();
        // Either VersionState mode counts as connected; two seconds later updateMainScreen picks
        // the next screen.
        if (VersionState.isOnline() || VersionState.isOffline()) {
            EventDispatcher.post(EventType.WiFiConnected);
        } else {
            EventDispatcher.post(EventType.WiFiDisconnected);
        }
        MainThread.postDelayed(2000L, MainActivity::updateMainScreen);
    }

    private static void updateMainScreen() {
        // A synced clock shows the drawer, otherwise the problems screen; either way the main
        // screen then gets the current session for access control.
        if (ServerTimeSync.isClockSynced()) {
            ScreenController.showMainDrawer();
        } else {
            ScreenController.showDetectedProblems();
        }
        ScreenController.getMainScreen().setAccessControl(SessionManager.getSession());
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenController.pauseMainAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenController.resumeMainAds();
    }

    @Override
    public void onDestroy() {
        BillingManager.destroyFlow();
        FlagHolder.setSecondFlag(false);

        ScreenController.release();

        DeviceManager.refreshDevices();

        AppHelper.setActivity(null);

        // The service is stopped here only when settings were loaded, flag four is not set and the
        // service is running; in every other case this method leaves it alone.
        if (SettingsHolder.isLoaded()) {
            if (!AppHelper.isFlagFourSet()) {
                Context ctx = AppHelper.getContext();
                if (ServiceUtils.isServiceRunning(ctx, ServiceControl.class)) {
                    ctx.stopService(new Intent(ctx, ServiceControl.class));
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        // PermissionHelper gets the first look, and if it consumes the code nothing else runs.
        // Only code 5461 is handled below, and only while the permissions screen is visible.
        if (PermissionHelper.onRequestResult(reqCode)) {
            return;
        }
        if (reqCode != 5461) {
            super.onRequestPermissionsResult(reqCode, permissions, grantResults);
            return;
        }
        if (ScreenController.isPermissionsShown()) {
            // If everything is now granted, the starting screen shows and the flow resumes after
            // 1200 ms; otherwise a short toast says permissions are still missing and the screen
            // stays.
            if (permissionHelper.refreshAll()) {
                ScreenController.showAppStartingInstant();
                MainThread.postDelayed(1200L, () -> initStorageAndStart());
            } else {
                Toast.makeText(getApplicationContext(), R.string.permissions_still_missing, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        switch (reqCode) {
            case 4965:
                // Billing results go only to BillingManager, not to the superclass.
                BillingManager.onActivityResult(reqCode, resultCode, data);
                return;
            // This code keeps the picked folder granted and posts PermissionStoragesUpdated, only
            // when the result is RESULT_OK.
            case 8415:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Read and write grants on the returned URI are persisted, so they stay valid
                // after the app or device restarts.
                getContentResolver().takePersistableUriPermission(data.getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                EventDispatcher.post(EventType.PermissionStoragesUpdated);
                return;
            default:
                super.onActivityResult(reqCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While help is shown, back does nothing. ScreenNavigator.handleBack returning true means
        // a screen has already consumed the press.
        if (HelpManager.isShown()) {
            return;
        }
        if (!exiting && !ScreenNavigator.handleBack()) {
            // Example: hint shown at 10000 ms, next press at 11500 ms, so 1500 is not over 2000
            // and the app exits; a press at 12500 ms would show the hint again and restart the
            // window.
            long currentTime = System.currentTimeMillis();
            // First press shows a hint; a second press within two seconds exits.
            if (currentTime - lastBackPressTime > 2000L) {
                try {
                    // The toast is built once and reused. If showing it fails, the error goes to
                    // CrashlyticsKit and DebugMode, and the press still counts as the hint press.
                    if (toast == null) {
                        toast = Toast.makeText(this, R.string.press_for_exit, Toast.LENGTH_SHORT);
                    }
                    toast.show();
                } catch (Exception e) {
                    CrashlyticsKit.logException(e);
                    DebugMode.report();
                }
                lastBackPressTime = currentTime;
                return;
            }
            // Setting exiting first blocks re-entry; the hint is cancelled before the task
            // finishes.
            exiting = true;
            if (toast != null) {
                toast.cancel();
            }
            AppHelper.finishTask(this);
            super.onBackPressed();
        }
    }

    public static void checkStorageOnStart(MainActivity activity) {
        // A status above zero skips the status screen and goes straight to the storage check.
        if (AppHelper.getStatus() > 0) {
            activity.checkStorageAndStart();
        } else {
            ScreenController.showStatusScreen(new StatusScreenCallback(activity));
        }
    }

    public static void continueStorageCheck(MainActivity activity) {
        // Re-enters at the storage check without the status test.
        activity.checkStorageAndStart();
    }

    public static void checkPermissions(MainActivity activity) {
        activity.requestPermissions();
    }

    public static void showMainScreen() {
        showMainScreenWithNetwork();
    }

    public static void startServices(MainActivity activity) {
        activity.startServiceFlow();
    }
}
