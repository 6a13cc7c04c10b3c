/*
 * Closes a cursor if one is given, and swallows any exception the close throws.
 */
package unnamed;

import android.database.Cursor;

public final class CursorUtils {
    public static void closeQuietly(Cursor cursor) {
        if (cursor == null) return;
        try {
            cursor.close();
        } catch (Exception e) {
            // closing is best effort
        }
    }
}
