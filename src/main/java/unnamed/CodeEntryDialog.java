/*
 * Collects a six-digit code and submits it through the session's state handler for verification.
 * The dialog opens with OK disabled; completing the input enables OK and freezes the field. OK
 * checks that the session is active and the code is well formed, disables every button and hands
 * off to VerifyCallback, which re-enables them after a wrong code or a failure and dismisses the
 * dialog on success. NEUTRAL clears the input for another try.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.raycoarana.codeinputview.CodeInputView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CodeEntryDialog {

    /**
     * Anchored to exactly six digits, so a matching string parses to at most 999999 and
     * Integer.parseInt cannot overflow.
     */
    private final static Pattern CODE_PATTERN = Pattern.compile("^\\d{6}$");


    private final Session session;
    private final Activity activity;
    // visuals
    public DialogPopup dialog;
    CodeInputView codeInput;
    // behavior
    public DismissListener dismissListener;

    public CodeEntryDialog(final Session session, Activity activity) {

        this.session = session;
        this.activity = activity;

        dialog = new DialogPopup(activity);
        dialog.setTitle(R.string.action_code_elevate);
        dialog.setOkText(R.string.action_continue);
        dialog.setCancelText(R.string.action_cancel);
        dialog.setNeutralText(R.string.title_entering);
        dialog.setCustomView(R.layout.dialog_codeinput);
        dialog.dialog.show();
        dialog.setOkEnabled(false);
        dialog.setLocked(true);

        TextView description = dialog.getView().findViewById(R.id.txt_code_description);
        description.setText(R.string.sub_elevate_description);
        codeInput = dialog.getView().findViewById(R.id.code_input);
        codeInput.setShowKeyboard(true);
        codeInput.setEditable(true);
        // codeCompleteListener is a field initializer, which Java runs before this constructor
        // body, so the reference added here is non-null.
        codeInput.inputCompletedListeners.add(codeCompleteListener);
        dialog.setDismissListener(this::onDismissed);
        dialog.setButtonListener((button) -> onDialogAction(session, button));
    }

    /**
     * Fires once the code view reports a complete entry; editing is frozen so the submitted value
     * cannot change until NEUTRAL or a failed verification re-enables it.
     */
    private final CompletionListener codeCompleteListener = (codeInput) -> {
        dialog.setOkEnabled(true);
        this.codeInput.setEditable(false);
    };

    private void onDismissed() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void onDialogAction(Session session, DialogButton button) {

        switch (button) {
            case OK: {
                codeInput.setEditable(false);
                codeInput.setError(null);

                // A code is only sent while the session reports its primary as active; otherwise
                // the error is shown and no request is made.
                if (!session.isPrimaryActive()) {
                    codeInput.setError(R.string.error_connect_start);
                    return;
                }

                String enteredCode = codeInput.getCode();
                dialog.setLocked(true);

                Matcher matcher = CODE_PATTERN.matcher(enteredCode);

                if (!matcher.find()) {
                    codeInput.setError(R.string.error_code_invalid);
                    return;
                }

                int code = Integer.parseInt(enteredCode);
                // update visual state
                codeInput.setEditable(false);
                // All three buttons stay disabled while verification runs; VerifyCallback turns
                // them back on unless the code is accepted.
                dialog.setOkEnabled(false);
                dialog.setNeutralEnabled(false);
                dialog.setCancelEnabled(false);

                // verify code

                session.stateHandler.verifyCode(code, new VerifyCallback(this));

                break;
            }
            case NEUTRAL:

                codeInput.setCode("");
                codeInput.setEditable(true);

                dialog.setOkEnabled(false);
                codeInput.setError(null);

                break;

            case CANCEL:
                dialog.dialog.dismiss();
                break;
        }
    }
}
