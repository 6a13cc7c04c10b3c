/*
 * Receives the rename result and passes it to showResultMessage with isCreate false. A failure
 * passes null, which shows the status-0 failure title. The progress dialog is dismissed only
 * outside quietMode, the same condition under which RENAME showed it.
 */
package unnamed;

final class NewTransferCallback extends DeviceRepository.Callback {
    final FileActionController controller;
    final boolean isFile;
    final ViewModeScreen progressDialog;

    NewTransferCallback(FileActionController controller, boolean isFile, ViewModeScreen dialog) {
        this.controller = controller;
        this.isFile = isFile;
        this.progressDialog = dialog;
    }

    @Override
    public final void onSuccess(Object result) {
        DeviceInfoResult info = (DeviceInfoResult) result;
        controller.showResultMessage(info, isFile, false);
        if (!controller.browser.device.quietMode) {
            progressDialog.dialog.dismiss();
        }
    }

    @Override
    public final void onFailure() {
        controller.showResultMessage(null, isFile, false);
        if (!controller.browser.device.quietMode) {
            progressDialog.dialog.dismiss();
        }
    }
}
