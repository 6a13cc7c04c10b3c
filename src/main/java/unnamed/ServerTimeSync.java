package unnamed;

import android.os.SystemClock;

public class ServerTimeSync {
	private static final String TAG = "dmo";

	private static ItemBundle cachedTime = new ItemBundle();
	
	public static void loadTime() {
		try {
			byte[] decrypted = AesCrypto.decrypt(FileStore.readFile(ConfigKeys.timeKey));
			if (decrypted == null) {
				return;
			}
			ItemBundle bundle = ConfigStore.decode(decrypted);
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
		FileStore.writeFile(ConfigKeys.timeKey, encrypted);
	}
	// the boot time derived from the wall clock must stay within 30 seconds of the stored one
	public static boolean isClockSynced() {
		if (cachedTime.getTime() == 0) {
			resetClock();
			return true;
		}
		if (!AppContextHolder.isFlagFourSet() || !AppContextHolder.isFlagFiveSet()) {
			return true;
		}
		long now = cachedTime.getTime() / 1000;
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
