/*
 * Callback pair that reports when something is shown and when it is hidden.
 */
package unnamed;

public interface ShowHideListener {
    void onShow();
    void onHide();
}
