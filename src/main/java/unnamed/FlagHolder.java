/*
 * Two independent static boolean flags with setters and getters. Being volatile, a value set on
 * one thread is seen by reads on any other.
 */
package unnamed;

public final class FlagHolder {
    private static volatile boolean firstFlag;
    private static volatile boolean secondFlag;

    public static void setFirstFlag(boolean value) {
        firstFlag = value;
    }

    public static boolean isFirstFlagSet() {
        return firstFlag;
    }

    public static void setSecondFlag(boolean value) {
        secondFlag = value;
    }

    public static boolean isSecondFlagSet() {
        return secondFlag;
    }
}
