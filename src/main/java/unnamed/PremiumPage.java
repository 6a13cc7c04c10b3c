/*
 * Shows the premium offer screen and runs the purchase flow. One action view starts a purchase, or
 * returns to the main drawer once the app is licensed. updateViews keeps that view's label and the
 * premium badge in step with LicenseState. A purchase shows a progress panel and hands a callback
 * to BillingManager.purchase; onPurchaseResult maps the outcome to an error dialog, then refreshes
 * and dismisses the panel. While shown, the page keeps its license listener subscribed so license
 * changes made elsewhere refresh the views, and onHide drops those subscriptions.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class PremiumPage extends BaseScreenFragment {
    private static final String TAG = "dkh";
    private final AppEventListener licenseListener = new PremiumLicenseListener(this);
    private TextView priceText;
    private TextView premiumBadge;

    @Override
    public final View createContent(LayoutInflater inflater) {
        View screenView = inflater.inflate(R.layout.screen_premium, null);
        this.priceText = (TextView) screenView.findViewById(R.id.action_button);
        this.premiumBadge = (TextView) screenView.findViewById(R.id.premium_label);
        // Runs only after both views are found, since updateViews dereferences both fields.
        updateViews();
        this.priceText.setOnClickListener(v -> onPurchaseClick(v));
        return screenView;
    }

    private void onPurchaseClick(View view) {
        if (LicenseState.isLicensed()) {
            ScreenController.showMainDrawer();
        } else if (NetworkUtils.isNetworkConnected(AppHelper.getContext())) {
            StatusTextPanel statusPanel = new StatusTextPanel(getActivity());
            statusPanel.setStatusText(R.string.billing_premium_purchase_process);
            statusPanel.dialog.show();
            // The panel is captured in the callback so the result handler can dismiss it whatever
            // the outcome.
            BillingManager.purchase(result -> onPurchaseResult(statusPanel, result));
        } else {
            ViewModeScreen alertDialog = new ViewModeScreen(AppHelper.getActivity());
            alertDialog.showOnScreen();
            alertDialog.setTitleRes(R.string.billing_error_http_error_title);
            alertDialog.dialog.show();
        }
    }

    private void onPurchaseResult(StatusTextPanel statusPanel, BillingResult result) {
        // A null result is treated as ERROR_UNKNOWN so the switch below always has a value.
        if (result == null) result = BillingResult.ERROR_UNKNOWN;
        if (result != BillingResult.SUCCESS) {
            ViewModeScreen dialogBuilder = new ViewModeScreen(getActivity());
            switch (result) {
                case BILLING_ERROR_NOT_GOOGLE_PLAY:
                    dialogBuilder.setTitleRes(R.string.billing_error_google_play_not_installed);
                    dialogBuilder.onDialogAction(DialogStyle.PLAY_STORE);
                    break;
                case BILLING_ERROR_SERVICE_NOT_CONNECTED:
                    dialogBuilder.setTitleRes(R.string.billing_error_google_play_is_not_connected);
                    dialogBuilder.onDialogAction(DialogStyle.PLAY_STORE);
                    break;
                case ERROR_CONNECT_TO_SERVER:
                    dialogBuilder.setTitleRes(R.string.billing_error_system_android_market_error);
                    break;
                case ERROR_CHECK_PURCHASE:
                    dialogBuilder.setTitleRes(R.string.billing_error_system_check_purchase______error);
                    break;
                case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                case BILLING_RESPONSE_RESULT_ERROR:
                case BILLING_ERROR_EXCEPTION:
                case BILLING_ERROR_WRONG_SIGNATURE:
                case ERROR_UNKNOWN:
                    // These results share one message with the result's numeric code filled in;
                    // ERROR_UNKNOWN, for example, shows the purchase-not-completed text with its
                    // own code.
                    dialogBuilder.setTitle(getString(R.string.billing_error_purchase_not_completed, "" + result.code));
                    break;
                case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                    dialogBuilder.setTitleRes(R.string.billing_error_product_unavailable);
                    break;
                default:
                    // Other results show no error dialog
                    updateViews();
                    statusPanel.dialog.dismiss();
                    return;
            }
            dialogBuilder.showOnScreen();
            dialogBuilder.dialog.show();
        }
        // Reached on SUCCESS and after each error dialog, so the views reflect the new license
        // state and the progress panel closes.
        updateViews();
        statusPanel.dialog.dismiss();
    }

    final void updateViews() {
        // Once licensed, the action view reads close and the badge is visible; otherwise it offers
        // the purchase and the badge is removed from the layout.
        priceText.setText(LicenseState.isLicensed() ? R.string.close :
                R.string.switch_premium_buy_premium);
        premiumBadge.setVisibility(LicenseState.isLicensed() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onShow() {
        updateViews();
        // Set before subscribing on each show; the listener acts only on LicenseChanged.
        licenseListener.enabled = true;
        EventRegistry.subscribe(EventType.TimeTick, licenseListener);
        EventRegistry.subscribe(EventType.LicenseChanged, licenseListener);
    }

    @Override
    public final void onHide() {
        licenseListener.unsubscribeAll();
    }
}
