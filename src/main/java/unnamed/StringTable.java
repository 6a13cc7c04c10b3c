/*
 * Gives each screen's analytics name by a fixed index into one ProtoArray, decoded once when the
 * class loads. Each getter reads one slot, from 0 for the main screen to 10 for the pro screen. So
 * the slot order must match the order in which the data was written.
 */
package unnamed;

/**
 * The analytics names of the screens, kept packed.
 */
public final class StringTable {
    private static final ProtoArray strings = MessageCodec.create(new byte[] {});

    public static String getMainScreenName() {
        return strings.getString(0);
    }

    public static String getPermissionStoragesScreenName() {
        return strings.getString(1);
    }

    public static String getPrivacyPolicyScreenName() {
        return strings.getString(2);
    }

    public static String getPersonalizeAdScreenName() {
        return strings.getString(3);
    }

    public static String getAccessControlScreenName() {
        return strings.getString(4);
    }

    public static String getDetectedProblemsScreenName() {
        return strings.getString(5);
    }

    public static String getPermissionsScreenName() {
        return strings.getString(6);
    }

    public static String getQrcodeGeneratorScreenName() {
        return strings.getString(7);
    }

    public static String getQrcodeScannerScreenName() {
        return strings.getString(8);
    }

    public static String getAppStartingScreenName() {
        return strings.getString(9);
    }

    public static String getProScreenName() {
        return strings.getString(10);
    }
}
