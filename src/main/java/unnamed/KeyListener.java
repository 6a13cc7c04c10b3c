/*
 * Back-key hook; returning true consumes the press before any dismissal.
 */
package unnamed;

public interface KeyListener {
    boolean onClick();
}
