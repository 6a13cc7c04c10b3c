/*
 * Holds the process-wide licensed flag in an AtomicBoolean; it starts false and only package code
 * can set it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LicenseState {
    private static final AtomicBoolean licensed = new AtomicBoolean(false);

    static void setLicensed(boolean enabled) {
        licensed.set(enabled);
    }

    public static boolean isLicensed() {
        return licensed.get();
    }
}
