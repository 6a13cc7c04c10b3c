/*
 * Drives the drawer's settings menu. It finds each menu row in the DrawerLayout, wires clicks to
 * onItemClicked and the two check boxes to toggle listeners, and keeps row visibility and enabled
 * state in line with license, billing, storage and session counts. The constructor does one full
 * refresh and then subscribes to six event types; onEvent re-runs only the refreshes that matter
 * for each event. The pending-reset flag and reset let the owner refresh everything again when the
 * drawer comes to the front after updates arrived behind it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toast;

import com.calbeno.filecom.views.PreferenceItem;

public class DrawerMenuPresenter extends AppEventListener {
    private static final String TAG = "der";
    private final PreferenceItem accountItem;
    private final View accountHintView;
    /**
     * One handler serves all eight clickable rows; it receives the row's view id, which
     * onItemClicked matches against R.id values.
     */
    private final IndexClickListener clickHandler = index -> this.onItemClicked(index);
    private final PreferenceItem exportItem;
    private final PreferenceItem feedbackItem;
    private final PreferenceItem enableToggleItem;
    /**
     * Package-visible so StorageToggleListener can enable or disable it whenever the first toggle
     * changes.
     */
    final PreferenceItem dependentToggleItem;
    private final PreferenceItem licenseItem;
    private final PreferenceItem lollipopItem;
    private final PreferenceItem supportItem;
    private final PreferenceItem billingErrorItem;
    private final PreferenceItem restoreItem;

    private DrawerLayout drawerLayout;
    // Set by events that arrive while the drawer is not in front; reset brings the items up to date.
    private boolean pendingReset = false;

    public DrawerMenuPresenter(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        View headerView = drawerLayout.findViewById(R.id.drawer_menu);
        this.accountItem = headerView.findViewById(R.id.drawer_account);
        this.accountHintView = this.accountItem.findViewById(R.id.drawer_account_hint);

        this.exportItem = headerView.findViewById(R.id.drawer_export);

        this.enableToggleItem = headerView.findViewById(R.id.drawer_keep_running);
        this.dependentToggleItem = headerView.findViewById(R.id.drawer_start_at_boot);
        this.lollipopItem = headerView.findViewById(R.id.drawer_storage_access);
        this.restoreItem = headerView.findViewById(R.id.drawer_restore);
        this.billingErrorItem = headerView.findViewById(R.id.drawer_billing_error);
        this.supportItem = headerView.findViewById(R.id.drawer_privacy);
        this.licenseItem = headerView.findViewById(R.id.drawer_personalize);
        this.feedbackItem = headerView.findViewById(R.id.drawer_feedback);

        this.accountItem.clickListener = this.clickHandler;
        this.exportItem.clickListener = this.clickHandler;
        this.lollipopItem.clickListener = this.clickHandler;
        this.restoreItem.clickListener = this.clickHandler;
        this.billingErrorItem.clickListener = this.clickHandler;
        this.supportItem.clickListener = this.clickHandler;
        this.licenseItem.clickListener = this.clickHandler;
        this.feedbackItem.clickListener = this.clickHandler;
        // The toggles use change listeners instead of the click handler; the first writes flag
        // four and gates the second, and the second writes flag five.
        this.enableToggleItem.changeListener = new StorageToggleListener(this);
        this.dependentToggleItem.changeListener = new OptionToggleListener(this);
        this.enableToggleItem.setChecked(AppHelper.isFlagFourSet());
        this.dependentToggleItem.setChecked(AppHelper.isFlagFiveSet());
        // The second toggle starts enabled only when the first is checked, the same rule
        // StorageToggleListener applies on each later change.
        this.dependentToggleItem.setEnabled(this.enableToggleItem.checkBox.isChecked());
        this.updateStorageItems();
        this.updateBillingItem();
        this.updateExportItem();
        this.enabled = true;
        // StoragesUpdated, InternetConnected and InternetDisconnected have no case of their own in
        // onEvent and fall to the default storage refresh.
        EventRegistry.subscribe(EventType.StoragesUpdated, this);
        EventRegistry.subscribe(EventType.PurchaseUpdated, this);
        EventRegistry.subscribe(EventType.LicenseChanged, this);
        EventRegistry.subscribe(EventType.InternetConnected, this);
        EventRegistry.subscribe(EventType.InternetDisconnected, this);
        EventRegistry.subscribe(EventType.StatisticUpdated, this);
    }

    @Override
    public final void onEvent(EventType event, Object data) {
        // Recomputed on every event, so an event arriving while MAIN_DRAWER is current clears a
        // reset left pending by an earlier one.
        pendingReset = ScreenNavigator.current() != Screen.MAIN_DRAWER;
        switch (event) {
            case PurchaseUpdated: {
                this.updateBillingItem();
                break;
            }
            // A license change affects both the storage-side rows (license and account) and the
            // billing-error row.
            case LicenseChanged: {
                this.updateStorageItems();
                this.updateBillingItem();
                break;
            }
            case StatisticUpdated: {
                this.updateExportItem();
                break;
            }
            default: {
                this.updateStorageItems();
            }
        }
    }

    final boolean hasPendingReset() {
        return pendingReset;
    }

    /**
     * Clears the flag and re-runs all three refreshes, the same set the constructor runs.
     */
    final void reset() {
        pendingReset = false;
        this.updateStorageItems();
        this.updateBillingItem();
        this.updateExportItem();
    }

    private void updateExportItem() {
        // Export is usable only when at least one service or activity is counted: 0 + 0 disables
        // it, and 1 + 0 enables it.
        this.exportItem.setEnabled(SessionEvents.getServiceCount() + SessionEvents.getActivityCount() > 0);
    }

    private void updateBillingItem() {
        BillingResult billingStatus = BillingManager.getStatus();
        // Any of the listed failure results shows the billing-error row; success and every other
        // result hide it.
        switch (billingStatus) {
            case BILLING_ERROR_EXCEPTION:
            case ERROR_UNKNOWN:
            case ERROR_CHECK_PURCHASE:
            case ERROR_CONNECT_TO_SERVER:
            case BILLING_RESPONSE_RESULT_ERROR:
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
            case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE: {
                this.billingErrorItem.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                this.billingErrorItem.setVisibility(View.GONE);
            }
        }
    }

    final void updateStorageItems() {
        // The storage-access row appears only on API 21 and up, and only while some storage in the
        // registry is not read-write.
        if (Build.VERSION.SDK_INT >= 21 && !SessionManager.getRegistry().allReadWrite()) {
            this.lollipopItem.setVisibility(View.VISIBLE);
        } else {
            this.lollipopItem.setVisibility(View.GONE);
        }

        // The license row hides when licensed or when consent is not required; for example, an
        // unlicensed user with consent required sees it.
        boolean hideLicenseItem = (LicenseState.isLicensed() || AppHelper.getConsentLevel() == ConsentLevel.NOT_REQUIRED);
        this.licenseItem.setVisibility(hideLicenseItem ? View.GONE : View.VISIBLE);
        // Unlicensed users see the account hint and a disabled account row, and licensed users get
        // the opposite.
        this.accountHintView.setVisibility(LicenseState.isLicensed() ? View.GONE : View.VISIBLE);
        this.accountItem.setEnabled(LicenseState.isLicensed());
    }

    private void onItemClicked(int id) {
        switch (id) {
            // Licensed users open the account for the current session; others are sent to the pro
            // screen.
            case R.id.drawer_account: {
                if (LicenseState.isLicensed()) {
                    ScreenController.showAccount(SessionManager.getSession());
                } else {
                    ScreenController.showPro();
                }
                return;
            }
            case R.id.drawer_export: {
                DeviceManager.refreshAll();
                break;
            }
            case R.id.drawer_storage_access: {
                // The permission screen opens only on API 21 and up, the same rule as the row's
                // visibility; its callback refreshes the rows when done.
                if (Build.VERSION.SDK_INT >= 21) {
                    ScreenController.showPermissionStorages(new DrawerRefreshCallback(this));
                }
                break;
            }
            case R.id.drawer_personalize: {
                ScreenController.showPersonalizeAd();
                break;
            }
            case R.id.drawer_privacy: {
                ScreenController.showPrivacyPolicy();
                break;
            }
            case R.id.drawer_restore: {
                ScreenController.showPro();
                break;
            }
            case R.id.drawer_billing_error: {
                // Without a connection only a notice dialog is shown, and no billing call is made.
                boolean networkConnected = NetworkUtils.isNetworkConnected(AppHelper.getContext());
                if (!networkConnected) {
                    ViewModeScreen noticeScreen = new ViewModeScreen(AppHelper.getActivity());
                    noticeScreen.showOnScreen();
                    noticeScreen.setTitleRes(R.string.no_network_title);
                    noticeScreen.dialog.show();
                    return;
                }

                // The loading panel stays up until onPurchaseResult dismisses it from the
                // inventory callback.
                StatusTextPanel statusPanel = new StatusTextPanel(AppHelper.getActivity());
                statusPanel.setStatusText(R.string.billing_loading);
                statusPanel.dialog.show();

                BillingManager.loadInventory(result -> onPurchaseResult(statusPanel, result));
                break;
            }
            case R.id.drawer_feedback: {
                // The body is the start text, a hard-coded app version, the API level, the device
                // model, the last server time when known, then the end text.
                StringBuffer message = new StringBuffer();
                message.append(AppHelper.getString(R.string.feedback_body_start));
                message.append(AppHelper.getFormattedString(R.string.feedback_version, new String[]{"1.0.16.17.1802-beta"}));
                message.append(AppHelper.getFormattedString(R.string.feedback_api, new String[]{String.valueOf(Build.VERSION.SDK_INT)}));
                message.append(AppHelper.getFormattedString(R.string.feedback_model, new String[]{SessionManager.getDeviceModel()}));
                long lastServerTime = LicenseVerifier.getLastServerTime();
                // A server time of 0 means none was recorded, so that line is left out.
                if (lastServerTime != 0L) {
                    message.append(AppHelper.getFormattedString(R.string.feedback_server_time, new String[]{String.valueOf(lastServerTime)}));
                }
                message.append(AppHelper.getString(R.string.feedback_body_end));

                // SENDTO with the mailto URI from resources targets mail apps; subject and body go
                // in as the standard extras.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(AppHelper.getString(R.string.feedback_mailto)));
                intent.putExtra("android.intent.extra.SUBJECT", AppHelper.getString(R.string.feedback_subject));
                intent.putExtra("android.intent.extra.TEXT", message.toString());
                try {
                    AppHelper.getActivity().startActivity(intent);
                    break;
                } catch (Exception e) {
                    Toast.makeText(AppHelper.getActivity(), R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    private static void onPurchaseResult(StatusTextPanel statusPanel, BillingResult result) {
        // Success skips the dialogs; in every case the loading panel is dismissed at the end.
        if (result != BillingResult.SUCCESS) {
            ViewModeScreen noticeScreen = new ViewModeScreen(AppHelper.getActivity());
            // the message is picked by the raw ordinal of the result
            switch (result.ordinal()) {
                // Ordinal 1 gets the connect message, 2 the check message, and 0, 6, 7, 8 and 9
                // the unavailable message; any other failure ordinal shows no dialog.
                case 1: {
                    noticeScreen.setTitleRes(R.string.billing_error_connect);
                    noticeScreen.showOnScreen();
                    noticeScreen.dialog.show();
                    break;
                }
                case 0:
                case 6:
                case 7:
                case 8:
                case 9: {
                    noticeScreen.setTitleRes(R.string.billing_error_unavailable);
                    noticeScreen.showOnScreen();
                    noticeScreen.dialog.show();
                    break;
                }
                case 2: {
                    noticeScreen.setTitleRes(R.string.billing_error_check);
                    noticeScreen.showOnScreen();
                    noticeScreen.dialog.show();
                }
            }
        }

        // Runs on success and failure alike, so the panel opened in onItemClicked is closed once a
        // result arrives.
        statusPanel.dialog.dismiss();
    }
}
