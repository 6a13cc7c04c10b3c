/*
 * Shows a DialogView's inflated root inside a platform Dialog with a fixed style. Every dismissal
 * path reaches the dismiss listener through the Dialog's own dismiss callback. On the back key, a
 * key listener that returns true consumes the press. Otherwise the dialog closes unless it is
 * locked, and the key is consumed either way.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogPopup extends BaseDialog {
    private static final String TAG = DialogPopup.class.getSimpleName();

    public final Dialog dialog;

    public DialogPopup(Activity activity) {
        super(activity, DialogMode.PLAIN_MODE);

        dialog = new Dialog(activity, R.style.DialogPopup);
        dialog.setContentView(root);
        // The dismiss listener is attached here, so dismissals from back, dismiss() or outside
        // touches all notify it.
        dialog.setOnDismissListener(this::onDismissed);
        dialog.setOnKeyListener(this::onKey);
    }

    private void onDismissed(DialogInterface dialog) {
        if (dismissListener != null) dismissListener.onDismiss();
    }

    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP makes each back press count once, not twice for its down and up
        // events.
        if (event.getAction() != KeyEvent.ACTION_UP) return false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyListener != null && keyListener.onClick()) return true;

            if (!isLocked()) this.dialog.dismiss();

            return true;
        }

        return false;
    }

    @Override
    protected final void onButtonClick(DialogButton button) {
        // Clicks are dropped until a button listener is set.
        if (buttonListener == null) return;

        buttonListener.click(button);
    }

    @Override
    public final void show() {
        dialog.show();
    }

    @Override
    public final void dismiss() {
        dialog.dismiss();
    }

    @Override
    public final boolean isShowing() {
        return dialog.isShowing();
    }
}
