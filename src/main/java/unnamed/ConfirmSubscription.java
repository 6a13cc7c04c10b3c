package unnamed;

final class ConfirmSubscription extends Subscription {

    final DialogPopup dialog;

    ConfirmSubscription(DialogPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStateChanged(int mask) {

        // stay open only while the request is pending
        if (mask != DeviceStatus.PENDING) {
            // The mask is compared by equality, so any value other than exactly PENDING closes the
            // dialog.
            dialog.dialog.dismiss();
        }
    }
}
