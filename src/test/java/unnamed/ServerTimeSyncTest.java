/*
 * Stores a boot time (wall clock minus the time elapsed since boot, shifted by an offset),
 * encrypted under the time key. It then reloads the time and checks whether the clock counts as
 * synced. Offsets of ±20 s pass and ±45 s fail, so the tolerance lies between those two bounds.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeSyncTest {
    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        StorageUtil.reset();
        SettingsHolder.unload();
        SettingsHolder.load();
        AppHelper.setFlagFour(true);
        AppHelper.setFlagFive(true);
    }

    private static boolean syncedWithStoredBootTimeOff(long offsetMs) {
        DataBundle stored = new DataBundle();
        // With an offset of 0 this is the wall-clock moment the device booted.
        stored.putLong(0, System.currentTimeMillis() - SystemClock.elapsedRealtime() + offsetMs);
        StorageUtil.writeFile(StorageKeys.timeKey, AesCrypto.encrypt(stored.toBytes()));
        ServerTimeSync.loadTime();
        return ServerTimeSync.isClockSynced();
    }

    @Test
    public void bootTimeMoreThan30SecondsOffIsNotSynced() {
        assertFalse(syncedWithStoredBootTimeOff(-45_000));
        assertFalse(syncedWithStoredBootTimeOff(45_000));
    }

    @Test
    public void bootTimeWithin30SecondsIsSynced() {
        assertTrue(syncedWithStoredBootTimeOff(-20_000));
        assertTrue(syncedWithStoredBootTimeOff(20_000));
    }
}
