/*
 * Identifies the seven dialog buttons; DialogView maps each button view to one constant.
 */
package unnamed;

public enum DialogButton {
    OK,
    NEUTRAL,
    CANCEL,
    S1,
    S2,
    S3,
    S4
}
