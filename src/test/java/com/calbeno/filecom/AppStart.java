package com.calbeno.filecom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.HelpManager;
import unnamed.ProcessEnd;
import unnamed.Screen;
import unnamed.ScreenController;
import unnamed.ScreenNavigator;

/**
 * Starts the app and does what the system does for it: MainActivity under Robolectric, the
 * service created when the app starts it, a permission request answered as -Dstart.grant says
 * (default true), the main looper run. With -Dstart.accept (default true) each start page is
 * accepted as a user would. Prints the foreground Screen and writes a screenshot to -Dstart.png
 * (default target/app-start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {
    static final ArrayList<ServiceController<ServiceControl>> services = new ArrayList<>();

    @Test
    public void start() throws Exception {
        boolean grant = !"false".equals(System.getProperty("start.grant"));
        boolean accept = !"false".equals(System.getProperty("start.accept"));
        MainActivity activity = launch().get();
        Screen shown = null;
        for (int i = 0; i < 300 && !mainScreenShown(); i++) {
            run(100);
            if (ScreenNavigator.current() != shown) {
                shown = ScreenNavigator.current();
                System.out.println("screen: " + shown);
                if (accept) {
                    accept(activity, shown, grant);
                }
            }
        }
        run(1000);
        // The first-run help over the main screen: its pages are read and dismissed.
        for (int i = 0; i < 4 && accept && HelpManager.isShown(); i++) {
            activity.getWindow().getDecorView().findViewById(R.id.activity_panel_button).performClick();
            run(1500);
        }
        System.out.println("Foreground screen: " + ScreenNavigator.current());
        File png = new File(System.getProperty("start.png", "target/app-start.png"));
        screenshot(activity, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Installs the app (its normal permissions are granted then) and launches MainActivity. */
    static ActivityController<MainActivity> launch() {
        install();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The platform's permissions the app uses, as the package manager knows them, the normal ones
     * granted; the shared storage mounted.
     */
    static void install() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] permissions = {{Manifest.permission.INTERNET, "createNetworkSockets"},
                {Manifest.permission.ACCESS_NETWORK_STATE, "accessNetworkState"},
                {Manifest.permission.ACCESS_WIFI_STATE, "accessWifiState"},
                {Manifest.permission.READ_EXTERNAL_STORAGE, "sdcardRead"},
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, "sdcardWrite"}};
        Resources system = Resources.getSystem();
        for (String[] permission : permissions) {
            PermissionInfo info = new PermissionInfo();
            info.name = permission[0];
            info.labelRes = system.getIdentifier("permlab_" + permission[1], "string", "android");
            info.descriptionRes = system.getIdentifier("permdesc_" + permission[1], "string", "android");
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        // The shared storage is mounted; the app finds it above its own external files folder.
        String files = app.getExternalFilesDir(null).getAbsolutePath();
        ShadowEnvironment.setExternalStorageState(new File(files.substring(0, files.indexOf("Android/data"))),
                Environment.MEDIA_MOUNTED);
    }

    /** Runs the app for ms of its time: the main looper, the app's timer and started services. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            createStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void createStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (services.isEmpty() && ServiceControl.class.getName().equals(intent.getComponent().getClassName())) {
                services.add(Robolectric.buildService(ServiceControl.class, intent).create().startCommand(0, 1));
            }
        }
    }

    static void destroyServices() {
        for (ServiceController<ServiceControl> service : services) {
            service.destroy();
            ProcessEnd.clear();
        }
        services.clear();
    }

    static boolean mainScreenShown() {
        Screen screen = ScreenNavigator.current();
        return ScreenController.getMainScreen() != null && (screen == Screen.MAIN_EXPLORER || screen == Screen.MAIN_DRAWER);
    }

    /** Does on a start page what the user does to go on. */
    static void accept(Activity activity, Screen screen, boolean grant) {
        switch (screen) {
            case SCREEN_PRIVACY_POLICY:
                click(activity, R.id.close_button);
                break;
            case SCREEN_PERSONALIZE_AD:
                ((ViewGroup) shown(activity, R.id.choice_items)).getChildAt(0).performClick();
                click(activity, R.id.close_button);
                break;
            case SCREEN_PERMISSIONS:
                click(activity, R.id.request_permission_button);
                answerPermissions(activity, grant);
                break;
            case SCREEN_PERMISSION_STORAGES:
                click(activity, R.id.add_folder_button);
                pickFolder(activity);
                click(activity, R.id.close_button);
                break;
            default:
                break;
        }
    }

    /** The system's answer to the last permission request, delivered as the system delivers it. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    /** The system folder picker: the shared storage's Download folder is picked. */
    static void pickFolder(Activity activity) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    static void click(Activity activity, int id) {
        shown(activity, id).performClick();
    }

    /** The view with the id on the page now shown over the main screen. */
    static View shown(Activity activity, int id) {
        ViewGroup pages = activity.findViewById(R.id.screen_container);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE && page.findViewById(id) != null) {
                return page.findViewById(id);
            }
        }
        throw new AssertionError("no shown page has view " + id);
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
