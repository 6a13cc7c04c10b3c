/*
 * Formats milliseconds as HH:MM:SS with whole days dropped; for example 90,061,000 ms gives
 * 01:01:01.
 */
package unnamed;

public final class TimeFormatter {

    public static String formatDuration(int ms) {
        int s = ms / 1000;
        String hours2 = twoDigits(s % 86400 / 3600);
        String min2 = twoDigits(s % 3600 / 60);
        String sec2 = twoDigits(s % 60);
        return hours2 + ":" + min2 + ":" + sec2;
    }

    private static String twoDigits(final int n) {
        return n >= 10 ? String.valueOf(n) : "0" + n;
    }
}
