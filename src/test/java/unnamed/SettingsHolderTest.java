/*
 * Sets a flag and commits it, then checks that the stored settings decrypt and decode as a
 * message. It then unloads, resets storage and loads again, and the flag comes back.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHolderTest {
    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        StorageUtil.reset();
        SettingsHolder.unload();
    }

    @Test
    public void settingSurvivesSaveAndFreshLoad() {
        SettingsHolder.load();
        assertFalse(AppHelper.isFlagFourSet());
        AppHelper.setFlagFour(true);
        AppHelper.commitPreferences();

        byte[] stored = StorageUtil.readFile(StorageKeys.SETTINGS);
        // Settings are stored encrypted; once decrypted, the bytes must decode rather than give
        // null.
        assertNotNull(MessageCodec.decode(AesCrypto.decrypt(stored)));

        SettingsHolder.unload();
        StorageUtil.reset();
        SettingsHolder.load();
        assertTrue(AppHelper.isFlagFourSet());
    }
}
