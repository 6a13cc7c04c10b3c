/*
 * Keeps the device boot time in milliseconds, worked out as wall clock minus elapsed realtime, in
 * slot 0 of a DataBundle. The bundle is stored encrypted through AesCrypto. isClockSynced compares
 * the current boot time with the stored one to detect a changed wall clock. loadTime needs to run
 * first to restore the stored value; otherwise isClockSynced sees zero and records the current
 * boot time.
 */
package unnamed;

import android.os.SystemClock;

public class ServerTimeSync {
	private static final String TAG = "dmo";

	private static DataBundle cachedTime = new DataBundle();
	
	public static void loadTime() {
		try {
			byte[] decrypted = AesCrypto.decrypt(StorageUtil.readFile(StorageKeys.timeKey));
			if (decrypted == null) {
				return;
			}
			DataBundle bundle = MessageCodec.decode(decrypted);
			if (bundle != null) {
				cachedTime = bundle;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void persistTime() {
		byte[] encrypted = AesCrypto.encrypt(cachedTime.toBytes());
		if (encrypted == null) {
			return;
		}
		StorageUtil.writeFile(StorageKeys.timeKey, encrypted);
	}
	// the boot time derived from the wall clock must stay within 30 seconds of the stored one
	public static boolean isClockSynced() {
		// With no stored value, the current boot time is saved and the clock counts as synced.
		if (cachedTime.getLong(0) == 0) {
			resetClock();
			return true;
		}
		if (!AppHelper.isFlagFourSet() || !AppHelper.isFlagFiveSet()) {
			return true;
		}
		// Both values are compared in whole seconds. For example, a stored 1,000,000 s and a
		// current 1,000,025 s differ by 25, which passes, while a difference of 31 would fail.
		long now = cachedTime.getLong(0) / 1000;
		long up = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		up = up / 1000;
		long diff = up - now;
		return diff >= -30 && diff <= 30;
	}
	
	public static void resetClock() {
		cachedTime.putLong(0, System.currentTimeMillis() - SystemClock.elapsedRealtime());
		persistTime();
	}
}
