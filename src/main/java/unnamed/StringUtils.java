package unnamed;

import android.text.TextUtils;

public final class StringUtils {
    public static String join(String[] parts, String separator) {
        return TextUtils.join(separator, parts);
    }
}
