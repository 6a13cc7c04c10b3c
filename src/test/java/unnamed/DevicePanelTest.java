package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DevicePanelTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void showsTheLocalVolumesAndListsAFolder() throws Exception {
        File root = temp.newFolder("volume");
        new File(root, "notes.txt").createNewFile();
        new File(root, "photos").mkdir();
        ShadowEnvironment.setExternalStorageState(root, Environment.MEDIA_MOUNTED);

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppHelper.init(activity);
        SettingsHolder.load();
        VendorEntry volume = new VendorEntry(new KeyBytes(), root.getPath());
        SessionManager.getRegistry().add(volume);
        ScreenController.init(activity);
        ScreenController.createMainScreen();
        ScreenController.getMainScreen().setAccessControl(SessionManager.getSession());
        shadowOf(Looper.getMainLooper()).idle();

        DevicePanel panel = ScreenController.getMainScreen().explorerView;
        assertEquals(PanelLayout.Mode.PAGED, panel.layout.mode);
        FileBrowserFragment page = null;
        for (FileBrowserFragment each : panel.pageSwitcher.getPages()) {
            if (each.folder.equals(volume)) {
                page = each;
            }
        }
        assertNotNull(page);
        panel.pageSwitcher.viewPager.setCurrentItem(panel.pageSwitcher.getPages().indexOf(page));
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<String> names = new ArrayList<>();
        for (FileItem item : page.listHolder.adapter.items) {
            names.add(item.fileName);
        }
        assertEquals("[photos, notes.txt]", names.toString());
        assertEquals(2, page.listHolder.listView.getCount());
    }
}
