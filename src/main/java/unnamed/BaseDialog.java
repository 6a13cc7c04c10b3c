/*
 * Adds listener slots and a lock flag on top of DialogView, leaving it to subclasses to show,
 * dismiss and report whether the dialog is visible. The shown subclasses read the lock to refuse
 * back-key dismissal. prepare, prepareContent and refreshContent all just recompute the custom
 * container width, and hide simply delegates to dismiss.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public abstract class BaseDialog extends DialogView {
    ButtonClickListener buttonListener;
    DismissListener dismissListener;
    KeyListener keyListener;

    /**
     * When true, back handling in the subclasses keeps the dialog open, although an explicit
     * dismiss still closes it.
     */
    private boolean locked = false;

    BaseDialog(Activity activity, int mode) {
        super(activity, mode);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setButtonListener(ButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setKeyListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public void clearListeners() {
        buttonListener = null;
        dismissListener = null;
        keyListener = null;
    }

    public View getView() {
        return getCustomView();
    }

    public View getContentView() {
        return getCustomView();
    }

    public void prepareContent() {
        adjustWidth();
    }

    public void prepare() {
        adjustWidth();
    }

    public void refreshContent() {
        adjustWidth();
    }

    public void hide() {
        dismiss();
    }

    public abstract void show();
    public abstract void dismiss();
    public abstract boolean isShowing();
}
