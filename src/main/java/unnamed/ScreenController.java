/*
 * Static owner of the activity's screens. init creates one fragment per overlay screen, except the
 * permissions screen, which is made on first use. createMainScreen builds the explorer and drawer
 * layout and subscribes the foreground listener, and release tears it all down. Every show method
 * logs the screen to analytics, pushes its Screen onto ScreenNavigator, sets the fragment's
 * parameters and then runs showScreen. showScreen hides any other added, visible screen in one
 * fragment transaction. init must run before any show or getter method, because showScreen
 * dereferences the fields it sets.
 */
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calbeno.filecom.views.AdViewMy;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class ScreenController {
    private static final String TAG = "djz";

    /**
     * Reset to null in release.
     */
    private static final AtomicReference<BaseScreenFragment> currentScreen = new AtomicReference<>(null);
    private static BaseActivity activity;
    private static MainScreenHolder mainScreen;

    private static AccessControlScreen accessControlScreen;
    private static StorageListPage permissionStoragesScreen;
    private static AboutFragment appStartingScreen;
    private static SettingsActivityHost detectedProblemsScreen;
    private static WifiQrPage qrcodeGeneratorScreen;
    private static QrScannerPage qrcodeScannerScreen;
    private static StorageManagerPage permissionsScreen;
    private static PremiumPage proScreen;
    private static PrivacyPolicyPage privacyPolicyScreen;
    private static ConsentPage personalizeAdScreen;

    /**
     * The layout must be set here, before createMainScreen looks up the decoration frame and ad
     * view in it.
     */
    public static void init(BaseActivity host) {
        activity = host;
        activity.setContentView(R.layout.activity_main_decoration);

        accessControlScreen = new AccessControlScreen();
        permissionStoragesScreen = new StorageListPage();
        appStartingScreen = new AboutFragment();
        detectedProblemsScreen = new SettingsActivityHost();
        qrcodeGeneratorScreen = new WifiQrPage();
        qrcodeScannerScreen = new QrScannerPage();
        proScreen = new PremiumPage();
        privacyPolicyScreen = new PrivacyPolicyPage();
        personalizeAdScreen = new ConsentPage();
    }

    /**
     * Requires init to have run, because it reads the stored activity.
     */
    public static void createMainScreen() {
        mainScreen = new MainScreenHolder();

        BaseActivity host = activity;
        LayoutInflater inflater = host.getLayoutInflater();

        // inflate root view
        mainScreen.rootView = inflater.inflate(R.layout.explorer_layout, null);
        mainScreen.drawerLayout = mainScreen.rootView.findViewById(R.id.DrawerLayout);
        mainScreen.container = mainScreen.rootView.findViewById(R.id.main_container);
        // The ad view is looked up on the activity, not inside the inflated explorer layout.
        mainScreen.adView = host.findViewById(R.id.adView);

        // create main screen
        mainScreen.explorerView = new DevicePanel(host, host.getSupportFragmentManager(), mainScreen.container);
        // create drawer controller
        mainScreen.drawerController = new DrawerController(host.getSupportFragmentManager(), mainScreen.drawerLayout);

        FrameLayout majorFrame = host.findViewById(R.id.decoration_frame);
        // The listener is enabled and subscribed only after the holder's fields are filled,
        // because its handler reads them.
        majorFrame.addView(mainScreen.rootView);

        // start listen foreground changes
        mainScreen.foregroundListener.enabled = true;
        EventRegistry.subscribe(EventType.ForegroundChanged, mainScreen.foregroundListener);
    }

    /**
     * Both ad helpers do nothing before createMainScreen or after release.
     */
    public static void pauseMainAds() {
        if(mainScreen != null) {
            mainScreen.adView.onPause();
        }
    }

    public static void resumeMainAds() {
        if(mainScreen != null) {
            mainScreen.adView.onResume();
        }
    }

    /**
     * The screen fields are nulled first, then the main holder's listeners, ads and panel device
     * are detached.
     */
    public static void release() {
        currentScreen.set(null);
        accessControlScreen = null;
        permissionStoragesScreen = null;
        appStartingScreen = null;
        permissionsScreen = null;
        detectedProblemsScreen = null;
        qrcodeGeneratorScreen = null;
        qrcodeScannerScreen = null;
        proScreen = null;
        privacyPolicyScreen = null;
        personalizeAdScreen = null;

        if(mainScreen != null) {
            MainScreenHolder holder = mainScreen;
            // stop listen events
            holder.foregroundListener.unsubscribeAll();
            // release ads
            AdViewMy adView = holder.adView;
            // The ad is marked destroyed before its pending request is cancelled. getAndSet(null)
            // means a given pending request is cancelled only once.
            adView.destroyed.set(true);
            UUID pendingTask = adView.pendingRequest.getAndSet(null);
            if (pendingTask != null) {
                CallbackScheduler.cancel(pendingTask);
            }
            adView.eventListener.unsubscribeAll();
            adView.adView.destroy();
            // detach panel device
            holder.explorerView.device = null;
            holder.drawerController.drawerMenu.unsubscribeAll();
        }
        mainScreen = null;
    }

    /**
     * Hides every other screen that is added and not hidden, then adds the target if needed and
     * shows it. A null screen means the main screens: others are only hidden and analytics
     * records the main screen name. animate only decides whether the screens fade.
     */
    private static void showScreen(BaseScreenFragment screen, boolean animate) {
        BaseActivity host = activity;
        FragmentManager manager = host.getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        // Without animate, the hide and show happen with no custom fade.
        if(animate) {
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        }

        // equals against a null screen is false, so every screen is a candidate for hiding.
        if(!accessControlScreen.equals(screen)) {
            if(accessControlScreen.isAdded() && !accessControlScreen.isHidden()) {
                transaction.hide(accessControlScreen);
            }
        }
        if(!permissionStoragesScreen.equals(screen)) {
            if(permissionStoragesScreen.isAdded() && !permissionStoragesScreen.isHidden()) {
                transaction.hide(permissionStoragesScreen);
            }
        }
        // permissionsScreen is the one field that can be null here, since it is made only on the
        // first showPermissions call.
        if(permissionsScreen != null && !permissionsScreen.equals(screen)) {
            if(permissionsScreen.isAdded() && !permissionsScreen.isHidden()) {
                transaction.hide(permissionsScreen);
            }
        }
        if(!appStartingScreen.equals(screen)) {
            if(appStartingScreen.isAdded() && !appStartingScreen.isHidden()) {
                transaction.hide(appStartingScreen);
            }
        }
        if(!detectedProblemsScreen.equals(screen)) {
            if(detectedProblemsScreen.isAdded() && !detectedProblemsScreen.isHidden()) {
                transaction.hide(detectedProblemsScreen);
            }
        }
        if(!qrcodeGeneratorScreen.equals(screen)) {
            if(qrcodeGeneratorScreen.isAdded() && !qrcodeGeneratorScreen.isHidden()) {
                transaction.hide(qrcodeGeneratorScreen);
            }
        }
        if(!qrcodeScannerScreen.equals(screen)) {
            if(qrcodeScannerScreen.isAdded() && !qrcodeScannerScreen.isHidden()) {
                transaction.hide(qrcodeScannerScreen);
            }
        }
        if(!proScreen.equals(screen)) {
            if(proScreen.isAdded() && !proScreen.isHidden()) {
                transaction.hide(proScreen);
            }
        }
        if(!privacyPolicyScreen.equals(screen)) {
            if(privacyPolicyScreen.isAdded() && !privacyPolicyScreen.isHidden()) {
                transaction.hide(privacyPolicyScreen);
            }
        }
        if(!personalizeAdScreen.equals(screen)) {
            if(personalizeAdScreen.isAdded() && !personalizeAdScreen.isHidden()) {
                transaction.hide(personalizeAdScreen);
            }
        }

        // A screen that is not yet added is attached to screen_container. Show is still requested
        // in the same transaction.
        if(screen != null) {
            if (!screen.isAdded()) {
                transaction.add(R.id.screen_container, screen);
            }
            transaction.show(screen);
        } else {
            FirebaseAnalytics.getInstance(AppHelper.getContext())
                    .setCurrentScreen(AppHelper.getActivity(), StringTable.getMainScreenName(), null);
        }

        // All hides, the add and the show are committed together, so the switch happens as one
        // step.
        transaction.commit();
    }

    public static void showPermissionStorages(ScreenCallback callback) {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getPermissionStoragesScreenName(), null);
        // Each show method logs analytics and updates the navigator stack before the fragment is
        // shown. The ForegroundChanged event from push therefore precedes the transaction.
        ScreenNavigator.push(Screen.SCREEN_PERMISSION_STORAGES);
        // set params
        permissionStoragesScreen.callback = callback;
        // show screen
        showScreen(permissionStoragesScreen, true);
    }

    public static void showPrivacyPolicy() {
        showPrivacyPolicy(null);
    }

    public static void showPrivacyPolicy(ScreenCallback callback) {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getPrivacyPolicyScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_PRIVACY_POLICY);
        // set params
        privacyPolicyScreen.callback = callback;
        // show screen
        showScreen(privacyPolicyScreen, true);
    }

    public static void showPersonalizeAd() {
        showPersonalizeAd(null);
    }

    public static void showPersonalizeAd(ScreenCallback callback) {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getPersonalizeAdScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_PERSONALIZE_AD);
        // set params
        personalizeAdScreen.callback = callback;
        // show screen
        showScreen(personalizeAdScreen, true);
    }

    public static void showMainDrawer() {
        // set current screen
        ScreenNavigator.showLowerOf(Screen.MAIN_EXPLORER, Screen.MAIN_DRAWER);
        // show screen
        showScreen(null, true);
    }

    public static boolean isPermissionsShown() {
        return ScreenNavigator.current() == Screen.SCREEN_PERMISSIONS;
    }

    public static MainScreenHolder getMainScreen() {
        return mainScreen;
    }

    static AccessControlScreen getAccessControlScreen() {
        return accessControlScreen;
    }

    static StorageListPage getPermissionStoragesScreen() {
        return permissionStoragesScreen;
    }

    static PrivacyPolicyPage getPrivacyPolicyScreen() {
        return privacyPolicyScreen;
    }

    static PremiumPage getProScreen() {
        return proScreen;
    }

    public static void showAccessControl(Session request) {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getAccessControlScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_ACCESS_CONTROL);
        // set params
        accessControlScreen.request = request;
        accessControlScreen.callback = null;
        // show screen
        showScreen(accessControlScreen, true);
    }

    public static void showDetectedProblems() {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getDetectedProblemsScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_DETECTED_PROBLEMS);
        // set params
        detectedProblemsScreen.callback = null;
        // show screen
        showScreen(detectedProblemsScreen, true);
    }

    public static void showPermissions(PermissionHelper storageManager) {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getPermissionsScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_PERMISSIONS);
        // Created on demand, and then reused on later calls until release nulls it.
        if(permissionsScreen == null) {
            // create page
            permissionsScreen = new StorageManagerPage();
        }
        // set params
        permissionsScreen.storageSelection = storageManager;
        permissionsScreen.callback = null;
        // show screen
        showScreen(permissionsScreen, true);
    }

    public static void showQrcodeGenerator() {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getQrcodeGeneratorScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_QRCODE_GENERATOR);
        // set params
        qrcodeGeneratorScreen.callback = null;
        // show screen
        showScreen(qrcodeGeneratorScreen, true);
    }

    public static void showQrcodeScanner() {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getQrcodeScannerScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_QRCODE_SCANNER);
        // set params
        qrcodeScannerScreen.callback = null;
        // show screen
        showScreen(qrcodeScannerScreen, true);
    }

    /**
     * Shows the starting screen without the fade. showAppStartingInstant below is identical except
     * that it passes true and fades.
     */
    public static void showAppStarting() {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getAppStartingScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_APP_STARTING);
        // set params
        appStartingScreen.callback = null;
        // show screen
        showScreen(appStartingScreen, false);
    }

    public static void showAppStartingInstant() {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getAppStartingScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_APP_STARTING);
        // set params
        appStartingScreen.callback = null;
        // show screen
        showScreen(appStartingScreen, true);
    }

    public static void showPro() {
        FirebaseAnalytics.getInstance(AppHelper.getContext())
                .setCurrentScreen(AppHelper.getActivity(), StringTable.getProScreenName(), null);
        ScreenNavigator.push(Screen.SCREEN_PRO);
        // set params
        proScreen.callback = null;
        // show screen
        showScreen(proScreen, true);
    }

    /**
     * These four methods only forward to the privacy policy, personalize ad, permission storages
     * and access control screens.
     */
    public static void showStatusScreen(ScreenCallback callback) {
        showPrivacyPolicy(callback);
    }

    public static void showStorageScreen(ScreenCallback callback) {
        showPersonalizeAd(callback);
    }

    public static void showAccessScreen(ScreenCallback callback) {
        showPermissionStorages(callback);
    }

    public static void showAccount(Session session) {
        showAccessControl(session);
    }
}
