/*
 * Callback run when a dialog has been dismissed.
 */
package unnamed;

public interface DismissListener {
    void onDismiss();
}
