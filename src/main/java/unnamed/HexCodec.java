/*
 * Turns byte arrays into uppercase hexadecimal text using lookup tables filled once in the static
 * block.
 */
package unnamed;

public final class HexCodec {
    /**
     * Maps each ASCII code to its hex digit value, with -1 for any character that is not a hex
     * digit; both letter cases are filled.
     */
    private static final byte[] hexValues = new byte[128];

    private static final char[] hexDigits = new char[16];

    static {
        for (int i = 0; i < 128; i++) {
            hexValues[i] = -1;
        }

        // lowercase hex digits
        for (int i = 'f'; i >= 'a'; i--) {
            hexValues[i] = (byte) (i - 'a' + 10);
        }

        // uppercase hex digits
        for (int i = 'F'; i >= 'A'; i--) {
            hexValues[i] = (byte) (i - 'A' + 10);
        }

        // digits
        for (int i = '9'; i >= '0'; i--) {
            hexValues[i] = (byte) (i - '0');
        }

        for (int i = 0; i < 10; i++) {
            hexDigits[i] = (char) (i + '0');
        }

        for (int i = 10; i <= 15; i++) {
            hexDigits[i] = (char) ('A' + i - 10);
        }
    }

    /**
     * Returns null for null input and an empty string for an empty array; each byte becomes two
     * characters, high nibble first, so {0x0F, (byte) 0xA0} gives "0FA0".
     */
    public static String toHex(byte[] binary) {
        if (binary == null) {
            return null;
        }

        int length = binary.length;
        char[] chars = new char[length * 2];
        int value;

        for (int i = 0; i < length; i++) {
            value = binary[i];
            // Java bytes are signed; adding 256 maps -96 to 160, so the shift and mask below give
            // nibbles in 0..15.
            if (value < 0) {
                value += 256;
            }
            chars[2 * i] = hexDigits[value >> 4];
            chars[2 * i + 1] = hexDigits[value & 0xf];
        }

        return new String(chars);
    }
}
