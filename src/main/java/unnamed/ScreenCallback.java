/*
 * Completion hook that a screen can receive. This base version does nothing.
 */
package unnamed;

public class ScreenCallback {
    public void onCompleted() {

    }
}
