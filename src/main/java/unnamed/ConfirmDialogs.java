/*
 * Shows a newly issued pending request id in a read-only code view and keeps the dialog open only
 * while the session stays pending. A ConfirmSubscription added to the session dismisses it on any
 * other state, and any button dismisses it too. Every dismissal sets the pending id back to 0 and
 * removes the subscription.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.raycoarana.codeinputview.CodeInputView;

public final class ConfirmDialogs {

    // code display dialog ==

    public static void showCodeConfirm(final Session session, Activity activity) {

        DialogPopup dialog = new DialogPopup(activity);
        dialog.setTitle(R.string.action_code_elevate);
        dialog.setOkText(R.string.action_continue);
        dialog.setCustomView(R.layout.dialog_codeinput);
        dialog.dialog.show();
        TextView description = dialog.getView().findViewById(R.id.txt_code_description);
        description.setText(R.string.sub_elevate_confirmation);

        CodeInputView codeInput = dialog.getView().findViewById(R.id.code_input);
        codeInput.setShowKeyboard(false);
        codeInput.setEditable(false);
        codeInput.setCode("" + session.newPendingRequestId());

        // subscribe to state changes, for auto-dismissal
        Subscription sub = new ConfirmSubscription(dialog);

        session.addListener(sub);

        dialog.setButtonListener((button) -> dismissDialog(dialog, button));
        // Cleanup is tied to the dismiss listener rather than the button handler, so closing
        // through the subscription and closing through a button both call dialog.dialog.dismiss()
        // and reach it.
        dialog.setDismissListener(() -> releaseSession(session, sub));
    }

    private static void releaseSession(Session session, Subscription sub) {
        session.pendingRequestId.set(0);
        sub.unsubscribe();
    }

    private static void dismissDialog(DialogPopup dialog, DialogButton button) {
        dialog.dialog.dismiss();
    }
}
