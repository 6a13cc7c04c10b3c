/*
 * Receives the result of a code verification started by CodeEntryDialog and applies it on the main
 * thread. A true result closes the dialog; false or a failure shows an error and re-enables the
 * input and all three buttons so the user can retry.
 */
package unnamed;

final class VerifyCallback extends DeviceRepository.Callback {

    final CodeEntryDialog owner;

    VerifyCallback(CodeEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object param) {
        // The payload is cast to Boolean; a payload of any other type throws ClassCastException
        // here, before anything is posted.
        Boolean result = (Boolean) param;
        MainThread.post(() -> showVerifyResult(result));
    }

    private void showVerifyResult(Boolean result) {

        if (result) {
            owner.dialog.dialog.dismiss();
            return;
        }

        owner.codeInput.setError(R.string.error_code_invalid);
        owner.codeInput.setEditable(true);
        owner.dialog.setOkEnabled(true);
        owner.dialog.setNeutralEnabled(true);
        owner.dialog.setCancelEnabled(true);
    }

    @Override
    public final void onFailure() {
        MainThread.post(this::notifyFailure);
    }

    private void notifyFailure() {
        owner.codeInput.setError(R.string.action_timed_out);
        owner.codeInput.setEditable(true);
        owner.dialog.setOkEnabled(true);
        owner.dialog.setNeutralEnabled(true);
        owner.dialog.setCancelEnabled(true);
    }
}
