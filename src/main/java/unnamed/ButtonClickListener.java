/*
 * Receives the DialogButton whose view was clicked while enabled.
 */
package unnamed;

public interface ButtonClickListener {
    void click(DialogButton button);
}
