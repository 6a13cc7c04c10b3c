/*
 * Shows one-off help popups over the current activity and remembers, per Destination, which have
 * been dismissed. init builds the shared AnimatedBanner helper and loads a stored, encrypted
 * DataBundle of flags keyed by Destination ordinal. show skips recorded or busy cases, asks
 * buildPopup for one or two BannerPage pages, attaches a BannerView to the activity's decor view
 * and fades it in; HelpCallbacks keeps shown in step with the banner. Clicking a page's action
 * button runs onPopupDismissed, which records that destination and writes the bundle back. init
 * must have run before show gets past its checks, because helper is used from then on.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows help popups.
 */

public class HelpManager {

    private static final String TAG = "dmg";

    /**
     * Starts empty, so every destination reads as not shown until init loads a stored bundle. Keys
     * are Destination ordinals, so reordering the Destination constants would make stored flags
     * apply to other destinations.
     */
    private static DataBundle config = new DataBundle();

    /**
     * Written by HelpCallbacks when the banner shows or hides and read by isShown and show; being
     * atomic, reads see the latest value from any thread.
     */
    static final AtomicBoolean shown = new AtomicBoolean(false);

    private static AnimatedBanner helper;

    /**
     * Sets up the banner before the try, so helper exists even if loading fails; a null decrypt
     * result or null decoded bundle keeps the empty config, and any exception is printed and
     * swallowed.
     */
    public static void init() {
        helper = AnimatedBanner.create(AppHelper.getActivity());
        helper.duration = 400;
        helper.autoPlay = false;
        helper.listener = new HelpCallbacks();
        try {
            byte[] stored = StorageUtil.readFile(StorageKeys.HELP_STATE);
            byte[] data = AesCrypto.decrypt(stored);
            if (data == null) {

                return;

            }
            DataBundle bundle = MessageCodec.decode(data);
            if (bundle != null) {
                config = bundle;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isShown() {
        return shown.get();
    }

    /**
     * Returns null for a destination without a case. Sizes are default-display pixels; each case
     * builds a HelpPanel, a highlight shape and its anchor point, several moving the anchor up by
     * the nav bar height when the main screen's bar is visible.
     */
    private static BannerPage buildPopup(final Destination destination) {
        BannerPage.Builder builder = new BannerPage.Builder(AppHelper.getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)AppHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int windowHeight = dm.heightPixels;
        int windowWidth = dm.widthPixels;
        int navbarHeight = AppHelper.getDimensionPixelSize2(R.dimen.navbar_height);
        HelpPanel panel;
        switch (destination) {
            case MainStart: {

                panel = new HelpPanel(AppHelper.getContext());
                panel.setMessage(AppHelper.getJoinedString(R.string.i_always_fullscreen_mode));
                panel.setSubtitleRes(R.string.push_the_button);

                // Set the target position using a 0 sized circle.
                builder.overlay = panel;
                builder.setShape(new CircleShape(0.0f));
                // With a zero-size circle at (-300, -300), outside the window, no visible target
                // is highlighted and the page shows only the panel.
                builder.setPoint(-300, -300);

                break;

            }
            case MainDevices: {

                panel = new HelpPanel(AppHelper.getContext());
                panel.setMessageRes(R.string.on_this_page_the_connections);
                panel.setSubtitleRes(R.string.click_to_manage_the_connection);

                int circleSize = AppHelper.getDimensionPixelSize2(R.dimen.icon_size_xx_large);
                int circleX = (int)(windowWidth * 0.9f);
                // Places the circle half its size above the bottom edge: a 1920 px tall window and
                // a 96 px circle give circleY 1920 - 96 + 48 = 1872, and a visible 144 px nav bar
                // moves it up to 1728; circleX is 90% of the width.
                int circleY = windowHeight - circleSize + circleSize / 2;
                if (ScreenController.getMainScreen().navigationBar.isVisible()) {
                    circleY -= navbarHeight;
                }
                builder.setPoint(circleX, circleY);
                builder.setShape(new CircleShape(circleSize));
                builder.overlay = panel;

                break;

            }
            case Scanner: {

                panel = new HelpPanel(AppHelper.getContext());
                panel.setMessageRes(R.string.this_concerns_desktop_devices);
                panel.setSubtitleRes(R.string.to_start_scanning_push_the_button);

                int rectWidth = AppHelper.getDimensionPixelSize2(R.dimen.icon_size_x_large);
                int rectHeight = AppHelper.getDimensionPixelSize2(R.dimen.icon_size_large);
                int cornerRadius = AppHelper.getDimensionPixelSize2(R.dimen.card_corner_radius);
                int rectX = windowWidth - rectWidth;
                int rectY = windowHeight - rectHeight;
                int buttonMargin = rectHeight;
                if (ScreenController.getMainScreen().navigationBar.isVisible()) {
                    // With a nav bar the button margin grows by 40% of its height: rectHeight 64
                    // and navbarHeight 144 give (int)(64 + 57.6) = 121, while the highlight moves
                    // up the full 144.
                    buttonMargin = (int)(rectHeight + navbarHeight * 0.4d);
                    rectY -= navbarHeight;
                }
                panel.setBottomOffset(buttonMargin);

                builder.setPoint(rectX, rectY);
                builder.setShape(new RoundedRectDrawable(rectWidth, rectHeight, cornerRadius));
                builder.overlay = panel;

                break;

            }
            case DeviceConnect: {

                panel = SessionManager.isCompactMode() ? new HelpPanel(AppHelper.getContext()) : new HelpPanel(AppHelper.getContext(), R.layout.layout_expanded_action_panel);
                panel.setMessageRes(R.string.this_section);
                panel.setSubtitleRes(R.string.what_device_will_be_detected);

                int border = ByteTextCodec.dpToPx(1);
                int rectWidth = AppHelper.getDimensionPixelSize2(R.dimen.icon_size_x_large);
                int rectHeight = AppHelper.getDimensionPixelSize2(R.dimen.icon_size_medium) - border;
                int cornerRadius = AppHelper.getDimensionPixelSize2(R.dimen.card_corner_radius);
                int rectX = windowWidth - rectWidth;
                // The highlight's y stacks the info block height and its two margins, then adds
                // rectHeight plus a one-dp border on each side; rectHeight itself was shortened by
                // one border.
                int rectY = AppHelper.getDimensionPixelSize2(R.dimen.info_view_block_height) + AppHelper.getDimensionPixelSize2(R.dimen.info_view_margin) + AppHelper.getDimensionPixelSize2(R.dimen.window_margin) + (border * 2 + rectHeight);
                if (SessionManager.isCompactMode()) {
                    panel.setTopOffset(rectHeight);
                }

                builder.overlay = panel;
                builder.setShape(new RoundedRectDrawable(rectWidth, rectHeight, cornerRadius));
                builder.setPoint(new PointF(rectX, rectY));

                break;

            }
            case Access: {

                // This page sets no message or subtitle, showing whatever layout_alert_dialog
                // holds, with the same hidden off-screen target as MainStart.
                panel = new HelpPanel(AppHelper.getContext(), R.layout.layout_alert_dialog);
                builder.overlay = panel;
                builder.setShape(new CircleShape(0.0f));
                builder.setPoint(-300, -300);

                break;

            }
            case ExplorerSelect: {

                panel = new HelpPanel(AppHelper.getContext());
                panel.setMessageRes(R.string.application_data_in_this_section);
                panel.setSubtitleRes(R.string.here_you_can_manage_the_program_data);

                int rectHeight = AppHelper.getDimensionPixelSize2(R.dimen.icon_size_xx_large);
                int rectX = 0;
                int rectY = windowHeight - rectHeight;
                int cornerRadius = AppHelper.getDimensionPixelSize2(R.dimen.card_corner_radius);
                int buttonMargin = rectHeight;
                if (ScreenController.getMainScreen().navigationBar.isVisible()) {
                    rectY -= navbarHeight;
                    buttonMargin = (int)(rectHeight + navbarHeight * 0.4d);
                }

                panel.setBottomOffset(buttonMargin);
                builder.overlay = panel;
                builder.setShape(new RoundedRectDrawable(windowWidth, rectHeight, cornerRadius));
                builder.setPoint(new PointF(rectX, rectY));

                break;

            }
            default: {
                return null;
            }
        }
        // Pages with no visible target get a builder duration of 0; pages that highlight a target
        // get 800.
        switch (destination) {
            case MainStart:
            case Access: {

                builder.setDuration(0L);

                break;

            }
            default: {

                builder.setDuration(800L);

                break;

            }
        }
        BannerPage a = builder.build();
        // Set on the panel after build, so clicking this page's action button records this page's
        // own destination; for MainStart each of its two pages records its own flag.
        panel.listener = () -> onPopupDismissed(destination);
        return a;
    }

    /**
     * Calls helper.show, sets the destination's flag in config, then encrypts and writes the whole
     * bundle. When encrypt returns null nothing is written, so the flag lasts only until init
     * reloads config.
     */
    private static void onPopupDismissed(Destination destination) {
        helper.show();
        config.putBoolean(destination.ordinal(), true);

        byte[] encrypted = AesCrypto.encrypt(config.toBytes());
        // Successful encryption.
        if (encrypted != null) {
            StorageUtil.writeFile(StorageKeys.HELP_STATE, encrypted);
        }
    }

    public static void showMain() {
        show(Destination.MainStart);
    }

    public static void showScanner() {
        show(Destination.Scanner);
    }

    public static void showDeviceConnect() {
        show(Destination.DeviceConnect);
    }

    public static void showExplorerSelect() {
        show(Destination.ExplorerSelect);
    }

    public static void showAccess() {
        show(Destination.Access);
    }

    public static boolean isDeviceConnectShown() {
        return config.getBoolean(Destination.DeviceConnect.ordinal(), false);
    }

    /**
     * The MainStart redirect runs before the flag checks. First call: MainStart is unset, so the
     * start and devices pages are queued; once MainStart is recorded, showMain checks MainDevices
     * instead and shows only that page, until it too is recorded.
     */
    private static void show(Destination destination) {
        switch (destination) {
            case MainStart: {

                // Show initialization then main popups.
                if (config.getBoolean(Destination.MainStart.ordinal(), false)) {
                    destination = Destination.MainDevices;
                }

                break;

            }
        }
        // Already shown.
        if (config.getBoolean(destination.ordinal(), false)) { return; }
        // One help at a time: a request while one is shown is dropped.
        if (shown.get()) { return; }
        // Show popup pages for the destination.
        ArrayList<BannerPage> popups = new ArrayList<>();
        switch (destination) {
            case MainStart: {

                // Show initialization then main popups.
                popups.add(buildPopup(destination));
                popups.add(buildPopup(Destination.MainDevices));

                break;

            }
            default: {

                popups.add(buildPopup(destination));

                break;

            }
        }
        // Attach the overlay to the activity window and fade it in.
        helper.items = popups;
        if (AnimatedBanner.getActivity() == null) {
            throw new RuntimeException("context is null");
        }
        View decorView = ((Activity) AnimatedBanner.getActivity()).getWindow().getDecorView();
        BannerView bannerView = new BannerView(AnimatedBanner.getActivity(), helper.background, new BannerViewListener(helper));
        AnimatedBanner.currentView = new WeakReference<>(bannerView);
        ((ViewGroup) decorView).addView(bannerView);
        if (AnimatedBanner.getCurrentView() != null) {
            BannerView view = AnimatedBanner.getCurrentView();
            // Fades alpha from 0 to 1 over helper.duration, 400 ms as set by init, with
            // helper.interpolator; a ShowAnimationListener built on helper is attached.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
            animator.setDuration(helper.duration);
            animator.setInterpolator(helper.interpolator);
            animator.addListener(new ShowAnimationListener(helper));
            animator.start();
        }
    }

}
