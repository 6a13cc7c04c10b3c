/*
 * Base for dialog wrappers that forward every call to one BaseDialog. A subclass creates that
 * dialog first: initDialog makes a standalone DialogPopup, and initStack makes a ListenerEntry
 * layered in a ListenerRegistry. Every other method dereferences dialog, so one of the init
 * methods must run before any of them.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public abstract class DialogFacade {
    public BaseDialog dialog;

    protected final void initDialog(Activity activity) {
        dialog = new DialogPopup(activity);
    }

    protected final void initStack(ListenerRegistry registry) {
        dialog = new ListenerEntry(registry);
    }

    public final void setCancelable(boolean cancelable) {
        // Cancelable is the inverse of locked: a non-cancelable dialog ignores the back key.
        dialog.setLocked(!cancelable);
    }

    public final void setButtonListener(ButtonClickListener listener) {
        dialog.setButtonListener(listener);
    }

    public final void setDismissListener(DismissListener listener) {
        dialog.setDismissListener(listener);
    }

    /**
     * Like the text setters below, this also makes the target view visible.
     */
    public final void setTitle(int titleId) {
        dialog.setTitle(titleId);
    }

    public final void setOkText(int buttonTextId) {
        dialog.setOkText(buttonTextId);
    }

    public final void setCancelText(int buttonTextId) {
        dialog.setCancelText(buttonTextId);
    }

    /**
     * The S-default methods assign fixed string resources, and through setSxText each also makes
     * its button and the second row visible.
     */
    public final void setS1Default() {
        dialog.setS1Text(R.string.action_yes);
    }

    public final void setS2Default() {
        dialog.setS2Text(R.string.action_cancel);
    }

    public final void setS3Default() {
        dialog.setS3Text(R.string.action_skip);
    }

    public final void setS4Default() {
        dialog.setS4Text(R.string.action_replace);
    }

    public final void setOkEnabled(boolean enabled) {
        dialog.setOkEnabled(enabled);
    }

    public final void setNeutralEnabled() {
        dialog.setNeutralEnabled(true);
    }

    public final void setCancelEnabled(boolean enabled) {
        dialog.setCancelEnabled(enabled);
    }

    protected final void setCustomView(int layoutId) {
        dialog.setCustomView(layoutId);
    }

    /**
     * Requires setCustomView to have run first, since getCustomView is null until then; the result
     * is cast to whatever type the caller expects.
     */
    public final <T extends View> T findCustomView(int viewId) {
        return dialog.getCustomView().findViewById(viewId);
    }
}
