package unnamed;

/**
 * Follows the link that a scanned code opened: once it is up the scanner gives way to the main
 * drawer; when it fails the scanner says so.
 */
final class StatusCallback extends Subscription {
    final QrScannerPage page;

    StatusCallback(QrScannerPage page) {
        this.page = page;
    }

    @Override
    public final void onStateChanged(int mask) {
        if (mask == DeviceStatus.OVERDUE || mask == DeviceStatus.UNSUPPORTED) {
            unsubscribe();
            MainThread.post(() -> QrScannerPage.showMessage(page, R.string.scan_qr_code_connect_failed));
        } else if (mask == DeviceStatus.INFO || mask == DeviceStatus.SOON || mask == DeviceStatus.CURRENT || mask == DeviceStatus.OK) {
            unsubscribe();
            MainThread.post(ScreenController::showMainDrawer);
        }
    }
}
