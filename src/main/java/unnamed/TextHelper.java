package unnamed;

public final class TextHelper {

    public static String join(String[] parts, String separator) {
        return String.join(separator, parts);
    }
}
