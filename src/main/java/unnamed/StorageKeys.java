/*
 * Fixed names for the settings, help and time entries.
 */
package unnamed;

public final class StorageKeys {
    public static final String SETTINGS = "settings";
    public static final String HELP_STATE = "help";
    public static final String timeKey = "time";
}
