/*
 * Turns bytes into a string of three-digit decimal groups and back, plus a dp-to-pixel helper
 * based on the system display density.
 */
package unnamed;

import android.content.res.Resources;

import org.apache.commons.lang3.StringUtils;

public class ByteTextCodec {
	private static final String TAG = "dml";
	
	public static int dpToPx(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density);
	}
	/**
	 * Negative bytes map to 100..227 (b+228) and positive ones to 301..427 (b+300); zero becomes a
	 * random number from RandomUtils. For example, -1 gives "227" and 5 gives "305".
	 */
	public static String encodeBytes(byte[] data) {
		String[] arr = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			int b = data[i];
			if (b < 0) {
				b += 228;
				arr[i] = String.valueOf(b);
			}
			else if (b > 0) {
				b += 300;
				arr[i] = String.valueOf(b);
			}
			else {
				arr[i] = String.valueOf(RandomUtils.randomInt(228, 300));
			}
		}
		return StringUtils.join(arr, "");
	}

	/**
	 * Reverses encodeBytes three digits at a time: below 228 subtract 228, above 300 subtract 300,
	 * and anything from 228 to 300 decodes as zero, which absorbs the random filler. A length not
	 * divisible by three, or any non-numeric group, gives null.
	 */
	public static byte[] decodeBytes(String bytes) {
		try {
			if (bytes.length() % 3 != 0) {
				return null;
			}
			byte[] data = new byte[bytes.length() / 3];
			for (int i = 0; i < data.length; i++) {
				int n = Integer.parseInt(bytes.substring(i * 3, i * 3 + 3));
				byte b = 0;
				if (n < 228) {
					n -= 228;
					b = (byte)n;
				}
				else if (n > 300) {
					n -= 300;
					b = (byte)n;
				}
				data[i] = b;
			}
			return data;
		}
		catch (Exception e) {
			return null;
		}
	}
}
