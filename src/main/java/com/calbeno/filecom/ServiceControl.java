/*
 * Runs the background side of the app as a sticky started service. onCreate checks permissions and
 * flags and stops itself early when they fail. Otherwise it starts the server on
 * StorageUtil.secondaryPort, registers the network and media receivers, and sets FlagHolder's
 * first flag. It then posts the current WiFi state, shows the foreground notification, starts a
 * one-second TimeTick and finally posts ServiceStarted, which MainActivity waits for. onDestroy
 * undoes these steps and then kills the process.
 */
package com.calbeno.filecom;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ServerListener;
import unnamed.NetworkListener;
import unnamed.StatisticListener;
import unnamed.BillingManager;
import unnamed.AppHelper;
import unnamed.FlagHolder;
import unnamed.StorageUtil;
import unnamed.EventRegistry;
import unnamed.AppEventListener;
import unnamed.EventDispatcher;
import unnamed.EventType;
import unnamed.ServerRegistry;
import unnamed.ForegroundNotifier;
import unnamed.PermissionHelper;
import unnamed.NetworkStateReceiver;
import unnamed.MediaStateReceiver;
import unnamed.DeviceManager;
import unnamed.StatisticsTicker;
import unnamed.ServerTimeSync;
import unnamed.SettingsHolder;
import unnamed.CallbackScheduler;
import unnamed.VersionState;
import unnamed.NetworkHelper;

public class ServiceControl extends Service {
    private static final String TAG = "ServiceControl";

    private NetworkStateReceiver networkReceiver;
    private MediaStateReceiver mediaReceiver;

    private ForegroundNotifier foregroundNotifier;
    /**
     * True when the service was created while FlagHolder's second flag was off, that is, without
     * MainActivity alive.
     */
    private boolean flagUnset;

    public ServiceControl() {
        this.flagUnset = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        AppHelper.init(getApplicationContext());

        PermissionHelper helper = new PermissionHelper();
        // Stops before any other setup when a permission is missing, so onDestroy later meets null
        // receivers, which its null checks allow.
        if (!helper.refreshAll()) {
            stopSelf();
            return;
        }

        SettingsHolder.load();

        StorageUtil.init();

        this.flagUnset = true ^ FlagHolder.isSecondFlagSet();

        // Without the activity, both flag five and flag four must be set for the service to
        // continue; with the activity alive this check always passes.
        if (!FlagHolder.isSecondFlagSet()
                && (!AppHelper.isFlagFiveSet() || !AppHelper.isFlagFourSet())) {
            stopSelf();
            return;
        }

        BillingManager.connect();

        ServerRegistry.startServer(StorageUtil.secondaryPort, new ServerListener(this));

        this.networkReceiver = new NetworkStateReceiver();
        networkReceiver.listener = new NetworkListener(this);

        this.mediaReceiver = new MediaStateReceiver();

        // Each receiver keeps the context it was registered with, so onDestroy can unregister
        // through it.
        networkReceiver.context = this;
        registerReceiver(networkReceiver, NetworkStateReceiver.createIntentFilter());

        mediaReceiver.context = this;
        registerReceiver(mediaReceiver, MediaStateReceiver.createIntentFilter());

        FlagHolder.setFirstFlag(true);

        // An enabled hotspot counts as connected too, and setMode records whether the hotspot was
        // the reason.
        if (NetworkHelper.isWifiConnectedNow() || NetworkHelper.isWifiApEnabledNow()) {
            VersionState.setMode(NetworkHelper.isWifiApEnabledNow());
            EventDispatcher.post(EventType.WiFiConnected);
        } else {
            VersionState.reset();
            EventDispatcher.post(EventType.WiFiDisconnected);
        }

        this.foregroundNotifier = new ForegroundNotifier(this);

        foregroundNotifier.show();

        AppEventListener obs = new StatisticListener(this);
        obs.enabled = true;
        EventRegistry.subscribe(EventType.StatisticUpdated, obs);

        // Started here too, so a start without the activity ticks as well.
        CallbackScheduler.start();
        CallbackScheduler.register(1000L, true, (t) -> {
            EventDispatcher.post(EventType.TimeTick);
        }, 873);

        ServerTimeSync.loadTime();

        if (flagUnset && AppHelper.isFlagFourSet() && AppHelper.isFlagFiveSet()) {
            ServerTimeSync.resetClock();
        }

        // Posted after all other setup, so MainActivity's waiting listener only hears of a fully
        // started service.
        EventDispatcher.post(EventType.ServiceStarted);

        StatisticsTicker.register();
    }

    @Override
    public void onDestroy() {
        CallbackScheduler.clear();
        StatisticsTicker.unsubscribeAll();

        EventDispatcher.post(EventType.ServiceStopped);

        BillingManager.reset();

        try {
            // Listener and context are cleared after unregistering; any failure is swallowed so
            // the rest of teardown still runs.
            if (networkReceiver != null) {
                networkReceiver.listener = null;
                if (networkReceiver.context != null) {
                    networkReceiver.context.unregisterReceiver(networkReceiver);
                    networkReceiver.context = null;
                }
            }
            if (mediaReceiver != null) {
                if (mediaReceiver.context != null) {
                    mediaReceiver.context.unregisterReceiver(mediaReceiver);
                    mediaReceiver.context = null;
                }
            }
        } catch (Exception ignore) {
        }

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Removes every notification this app has posted, including the foreground one.
            nm.cancelAll();
        }

        DeviceManager.clearAll();

        StorageUtil.reset();

        ServerRegistry.stopAll();

        // With the first flag cleared, MainActivity starts the service again next time instead of
        // showing the main screen at once.
        FlagHolder.setFirstFlag(false);

        AppHelper.init(null);

        // super.onDestroy() only runs when killing the process fails.
        try {
            AppHelper.killProcess();
        } catch (Exception e) {
            e.printStackTrace();
            super.onDestroy();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Returns null when onCreate stopped early, since the notifier is assigned only after every
     * check passes.
     */
    public static ForegroundNotifier foregroundNotifierOf(ServiceControl control) {
        return control.foregroundNotifier;
    }
}
