/*
 * Builds new String arrays one element shorter or longer; the array passed in is not changed.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayHelper {

    public static String[] removeAt(String[] array, int index) {
        // index must lie within 0..length−1; removeAt({a,b,c}, 1) copies a, then c, giving {a,c}.
        String[] result = new String[array.length - 1];
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }

    public static String[] append(String[] array, String value) {
        String[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = value;
        return result;
    }
}
