/*
 * Receives the create result from loadDeviceByName and passes it to showResultMessage with
 * isCreate true. A failure passes null, which shows the status-0 failure title. The progress
 * dialog is dismissed only outside quietMode, the condition under which loadDeviceByName showed
 * it.
 */
package unnamed;

final class ResumeTransferCallback extends DeviceRepository.Callback {
    final FileActionController controller;
    final boolean isFile;
    final ViewModeScreen progressDialog;

    ResumeTransferCallback(FileActionController controller, boolean isFile,
                           ViewModeScreen dialog) {
        this.controller = controller;
        this.isFile = isFile;
        this.progressDialog = dialog;
    }

    @Override
    public final void onSuccess(Object result) {
        DeviceInfoResult info = (DeviceInfoResult) result;
        controller.showResultMessage(info, this.isFile, true);
        if (!controller.browser.device.quietMode) {
            this.progressDialog.dialog.dismiss();
        }
    }

    @Override
    public final void onFailure() {
        controller.showResultMessage(null, this.isFile, true);
        if (!controller.browser.device.quietMode) {
            this.progressDialog.dialog.dismiss();
        }
    }
}
