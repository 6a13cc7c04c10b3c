/*
 * Holds one int constant, DEFAULT, equal to 1; no instance can be made.
 */
package unnamed;

public final class RepeatMode {
    public static final int DEFAULT = 1;

    private RepeatMode() {}
}
