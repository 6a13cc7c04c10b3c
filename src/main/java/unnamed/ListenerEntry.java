/*
 * A dialog shown as a layer inside a ListenerRegistry's container, not in its own window, using
 * the icon layout. show appends the entry to the registry's stack and hides the icon of the entry
 * below, so only the top entry shows its icon. dismiss removes it through the registry and then
 * notifies the dismiss listener. Back presses reach it only through onBackPressed.
 */
package unnamed;

public class ListenerEntry extends BaseDialog {
    private static final String TAG = ListenerEntry.class.getSimpleName();

    private ListenerRegistry owner;

    public boolean shown = false;

    public ListenerEntry(ListenerRegistry owner) {
        super(owner.activity, DialogMode.ICON_MODE);

        this.owner = owner;
    }

    @Override
    protected final void onButtonClick(DialogButton button) {
        if (buttonListener == null) return;

        buttonListener.click(button);
    }

    public final void onBackPressed() {
        if (keyListener != null && keyListener.onClick()) return;

        if (!isLocked()) dismiss();
    }

    @Override
    public final void show() {
        ListenerRegistry registry = owner;

        // Showing an entry that is already stacked does nothing.
        if (registry.stack.contains(this)) return;

        shown = true;

        if (registry.stack.size() != 0) {
            registry.stack.get(registry.stack.size() - 1).hideIcon();
        }

        registry.stack.add(this);
        // The registry's container must be set at this point, or adding root fails.
        registry.container.addView(root);
        registry.container.invalidate();
    }

    @Override
    public final void dismiss() {
        owner.removeDialog(this);

        // The listener runs after the entry has been removed and the icon below restored.
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    public final boolean isShowing() {
        return shown;
    }
}
