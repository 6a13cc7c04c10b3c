/*
 * Banner or full-screen ad view that stays hidden for licensed users and during an active trial,
 * and otherwise shows a placeholder until the ad is shown. The host's onResume and onPause calls
 * drive it: onResume either schedules a delayed load through CallbackScheduler or refreshes at
 * once, and subscribes the shared eventListener to connectivity, help, license, consent and
 * time-tick events. While the help screen is shown, refresh and hide are postponed by recording
 * loadMode instead of changing visibility. Public static helpers expose the private countdowns,
 * load mode and the show, hide, load and refresh steps to other classes.
 */
package com.calbeno.filecom.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AdRequestData;
import unnamed.AdViewEventHandler;
import unnamed.AdViewListener;
import unnamed.AppHelper;
import unnamed.BannerSizes;
import unnamed.CallbackScheduler;
import unnamed.AppEventListener;
import unnamed.EventRegistry;
import unnamed.EventType;
import unnamed.HelpManager;
import unnamed.LicenseState;
import unnamed.MainThread;
import unnamed.NetworkUtils;
import unnamed.PreferenceController;
import unnamed.DebugMode;
import unnamed.R;
import unnamed.ScreenController;
import unnamed.PackedValues;

public class AdViewMy extends FrameLayout {
	private static final String TAG = "AdViewMy";

	private Button actionButton;
    private FrameLayout adContainer;
    private LinearLayout placeholderLayout;
    public AdView adView;

    private AdRequestData.Builder adRequestBuilder;
    private boolean adLoaded;
    /**
     * Countdowns use -1 to mean not armed: refresh, hideAd and resetPendingCountdown set -1, while
     * armPendingCountdown, resetTickCountdown and resetReloadCountdown set 4, 5 and 10.
     */
    private int pendingCountdown = -1, tickCountdown = -1, reloadCountdown = -1;
    // 1: refresh postponed while help is shown, 2: hiding postponed while help is shown
    private int loadMode = 0;
    /**
     * Only written and read through setSuspended and isSuspended.
     */
    private boolean suspended = false;
    /**
     * Guards registerListeners so the six event subscriptions are made once per view, even though
     * onResume and every loadAd call it.
     */
    private boolean listenersRegistered = false;
    /**
     * Set by onPause and cleared by onResume; onTimeTick reads it so that a timer firing while
     * paused does not resubscribe to time ticks.
     */
    private boolean inBackground = false;

    /**
     * Once true, onTimerFired drops the scheduled callback instead of posting a refresh.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Holds the id returned by CallbackScheduler.register while a delayed load is pending; a
     * non-null value makes scheduleLoad return early, and onTimerFired clears it.
     */
    public final AtomicReference<UUID> pendingRequest = new AtomicReference<>();
    /**
     * One listener object is used for every EventRegistry subscription, so unsubscribe and
     * unsubscribeAll on it act on all of this view's subscriptions.
     */
    public final AppEventListener eventListener = new AdViewEventHandler(this);

//    constructors
    public AdViewMy(Context context) {
        super(context);
        // The one-argument constructor passes null attrs, so the styled attributes take their
        // defaults and the view is built in banner mode.
        readAttributes(null);
    }

    public AdViewMy(Context context, AttributeSet attrs) {

    super(context, attrs);
            readAttributes(attrs);
        }

    public AdViewMy(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        readAttributes(attrs);
    }

//    initialization
    private void readAttributes(AttributeSet attrs) {
        // Attribute index 0 selects full-screen mode; when it is absent it defaults to false,
        // giving the bottom banner layout.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AdViewMy, 0, 0);
        boolean fullScreen = a.getBoolean(0, false);
        a.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_view, this, true);
        actionButton = findViewById(R.id.ad_action_button);
        adContainer = findViewById(R.id.ad_container);
        placeholderLayout = findViewById(R.id.ad_placeholder);

        adView = new AdView(getContext());
        FrameLayout.LayoutParams adParams;
        // Banner mode uses full width and a fixed height from a dimension resource, anchored to
        // the bottom; full-screen mode fills the container and uses a different size and unit id.
        if(!fullScreen) {
            adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    AppHelper.getDimensionPixelSize2(R.dimen.ad_banner_height));
            adParams.gravity = Gravity.BOTTOM;
            adView.setAdSize(BannerSizes.BOTTOM_BANNER);
            adView.setAdUnitId(PackedValues.getFirstSubPath());
            adView.setBackgroundResource(R.color.ad_banner_background);
        } else {
            adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            adView.setAdSize(BannerSizes.FULL_SCREEN);
            adView.setAdUnitId(PackedValues.getSecondSubPath());
        }
        adView.setLayoutParams(adParams);
        // The ad starts paused and is added at child index 0 of the container, so it sits beneath
        // any other children; showAdView resumes it later.
        adView.pause();
        adContainer.addView(adView, 0);

        adRequestBuilder = new AdRequestData.Builder();
        String deviceId = AppHelper.getDeviceId();
        // A test device is registered only in testing or debug mode, and only when a device id is
        // available.
        if((DebugMode.isTesting() || DebugMode.isDebug())
                && deviceId != null)
            adRequestBuilder.addTestDevice(deviceId);

        actionButton.setOnClickListener(v -> onButtonClick(v));
        // Everything starts hidden; refresh later makes the container visible and picks either the
        // placeholder or the ad.
        adContainer.setVisibility(GONE);
        adView.setVisibility(GONE);
        placeholderLayout.setVisibility(GONE);
        adView.setAdListener(new AdViewListener(this));
        eventListener.enabled = true;
    }

//    event handlers
    private void onButtonClick(View v) {
        // After disableButton turns the button off, clicks are ignored instead of opening the pro
        // screen.
        if(!actionButton.isEnabled()) return;

        ScreenController.showPro();
    }

    private void showPlaceholder() {
        // The placeholder and the ad are shown one at a time, and the ad is paused whenever it is
        // hidden.
        placeholderLayout.setVisibility(VISIBLE);
        adView.setVisibility(GONE);
        adView.pause();
    }

    private void showAdView() {
        placeholderLayout.setVisibility(GONE);
        adView.setVisibility(VISIBLE);
        adView.resume();
    }

    public final void onResume() {
        // Licensed users get nothing. During a trial only a delayed load is scheduled, with no
        // listeners and no time-tick subscription. Otherwise the ad is refreshed at once and the
        // listeners are attached.
        inBackground = false;

        if(LicenseState.isLicensed()) return;
        if(AppHelper.isTrialActive()) {
            scheduleLoad();
            return;
        }

        refresh();
        registerListeners();
        EventRegistry.subscribe(EventType.TimeTick, eventListener);
    }

    public final void onPause() {
        inBackground = true;
        // Only the time-tick subscription is dropped; the connectivity, help, license and consent
        // subscriptions stay active while paused.
        eventListener.unsubscribe(EventType.TimeTick);
        adView.pause();
    }

    private void registerListeners() {
        if(listenersRegistered) return;

        listenersRegistered = true;
        EventRegistry.subscribe(EventType.InternetConnected, eventListener);
        EventRegistry.subscribe(EventType.InternetDisconnected, eventListener);
        EventRegistry.subscribe(EventType.HelpShow, eventListener);
        EventRegistry.subscribe(EventType.HelpHide, eventListener);
        EventRegistry.subscribe(EventType.LicenseChanged, eventListener);
        EventRegistry.subscribe(EventType.PersonalizeAdStatusChanged, eventListener);
    }

//    ad operations
    private void loadAd() {
        // Without personalized consent, the request carries the AdMob "npa"="1" extra for
        // non-personalized ads; with it, an earlier extra is replaced by an empty one.
        if(!AppHelper.hasPersonalizedConsent()) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        } else {
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, new Bundle());
        }

        adView.loadAd(adRequestBuilder.build());
        registerListeners();
    }

    private void scheduleLoad() {
        // A remaining time of 0 refreshes at once; any other value registers a callback after that
        // interval, and the callback's id is kept in pendingRequest.
        if(pendingRequest.get() != null) return;
        long interval = AppHelper.getRemainingTrialRequestTime();
        if(interval == 0) {
            refresh();
            return;
        }

        // The scheduler hands the callback its result, which is cast here to the UUID id.
        pendingRequest.set(CallbackScheduler.register(interval, false, result ->
                onTimerFired((UUID)result)));
    }

    private void onTimerFired(UUID id) {
        // pendingRequest is cleared before the destroyed check, so a finished timer never blocks a
        // later scheduleLoad. Because refresh changes view visibility, it is posted through
        // MainThread rather than run inside the scheduler callback.
        pendingRequest.set(null);
        if(destroyed.get()) return;

        MainThread.post(() -> onTimeTick());
    }

    private void onTimeTick() {
        if(!inBackground) EventRegistry.subscribe(EventType.TimeTick, eventListener);
        refresh();
    }

    private void refresh() {
        // Nothing happens when the container is already visible, the user is licensed, a trial is
        // running or there is no network. While help is shown, the refresh is recorded as loadMode
        // 1 instead.
        if(isAdShowing() || LicenseState.isLicensed() || AppHelper.isTrialActive()
                || !NetworkUtils.isNetworkConnected(AppHelper.getContext())) return;
        if(HelpManager.isShown()) {
            loadMode = 1;
            return;
        }

        // If the ad view is already visible it is shown directly. Otherwise the placeholder shows,
        // and a load is requested only when adView.isLoading() is false.
        if(adView.getVisibility() == VISIBLE) showAdView();
        else {
            if(!adView.isLoading()) loadAd();
            showPlaceholder();
        }

        // Any path that reaches here disarms the reload countdown and reveals the container.
        reloadCountdown = -1;
        adContainer.setVisibility(VISIBLE);
    }

    private void hideAd() {
        // While help is shown, hiding is postponed as loadMode 2. Otherwise the ad is hidden and
        // paused, both the pending and the reload countdowns are disarmed, and for licensed users
        // all event subscriptions are dropped.
        if(HelpManager.isShown()) {
            loadMode = 2;
            return;
        }

        adContainer.setVisibility(GONE);
        adView.pause();

        reloadCountdown = -1;
        pendingCountdown = -1;

        if(LicenseState.isLicensed())
            eventListener.unsubscribeAll();
    }

    public final boolean isAdShowing() {
        // Tests the container, not the AdView, so this is also true while only the placeholder is
        // showing.
        return adContainer.getVisibility() == VISIBLE;
    }

    public static void armPendingCountdown(AdViewMy adView) {
        // Arms pendingCountdown at 4 only for unlicensed users whose AdView is not yet visible.
        if(LicenseState.isLicensed()
                || adView.adView.getVisibility() == VISIBLE) return;
        adView.pendingCountdown = 4;
    }

    public static void onAdDismissed(AdViewMy adView) {
        // If help is shown, hideAd only records loadMode 2, but the trial start, the time-tick
        // unsubscribe and the load scheduling still happen.
        AppHelper.startTrial();
        AppHelper.commitPreferences();
        adView.hideAd();
        if(AppHelper.isAdDialogEnabled()) {
            Activity activity = AppHelper.getActivity();
            new PreferenceController(activity).dialog.show();
        }
        adView.eventListener.unsubscribe(EventType.TimeTick);
        adView.scheduleLoad();
    }

    public static void disableButton(AdViewMy adView) {
        adView.actionButton.setEnabled(false);
    }

//    accessors for the ad and event listeners
    public static boolean setSuspended(AdViewMy adView, boolean suspended) {
        // Returns the value it stores, as do the reset and clear helpers below.
        adView.suspended = suspended;
        return suspended;
    }

    public static int resetTickCountdown(AdViewMy adView) {
        adView.tickCountdown = 5;
        return 5;
    }

    public static int getPendingCountdown(AdViewMy adView) {
        return adView.pendingCountdown;
    }

    public static void runShowAd(AdViewMy adView) {
        adView.showAdView();
    }

    public static int decrementPendingCountdown(AdViewMy adView) {
        // Post-decrement returns the value before decrementing. From 4, successive calls return 4,
        // 3, 2, 1, 0 and leave the field at -1 after the last one.
        return adView.pendingCountdown--;
    }

    public static int getTickCountdown(AdViewMy adView) {
        return adView.tickCountdown;
    }

    public static void runLoadAd(AdViewMy adView) {
        adView.loadAd();
    }

    public static int decrementTickCountdown(AdViewMy adView) {
        // Same post-decrement rule: starting from 5, the calls return 5, 4, 3 and so on.
        return adView.tickCountdown--;
    }

    public static int getReloadCountdown(AdViewMy adView) {
        return adView.reloadCountdown;
    }

    public static void runHideAd(AdViewMy adView) {
        adView.hideAd();
    }

    public static int decrementReloadCountdown(AdViewMy adView) {
        // Same post-decrement rule: starting from 10, the calls return 10, 9, 8 and so on.
        return adView.reloadCountdown--;
    }

    public static void runRefresh(AdViewMy adView) {
        adView.refresh();
    }

    public static int resetReloadCountdown(AdViewMy adView) {
        adView.reloadCountdown = 10;
        return 10;
    }

    public static AdView getAdView(AdViewMy adView) {
        return adView.adView;
    }

    public static boolean isAdLoaded(AdViewMy adView) {
        return adView.adLoaded;
    }

    public static int getLoadMode(AdViewMy adView) {
        // A nonzero value means a refresh (1) or a hide (2) was postponed while help was shown;
        // clearLoadMode sets it back to 0.
        return adView.loadMode;
    }

    public static int clearLoadMode(AdViewMy adView) {
        adView.loadMode = 0;
        return 0;
    }

    public static boolean isSuspended(AdViewMy adView) {
        return adView.suspended;
    }

    public static AtomicReference getPendingRequest(AdViewMy adView) {
        // Returns the live reference, so callers can read or clear the pending request id
        // directly.
        return adView.pendingRequest;
    }

    public static int resetPendingCountdown(AdViewMy adView) {
        adView.pendingCountdown = -1;
        return -1;
    }

    public static void runShowPlaceholder(AdViewMy adView) {
        adView.showPlaceholder();
    }

    public static boolean isInBackground(AdViewMy adView) {
        return adView.inBackground;
    }
}
