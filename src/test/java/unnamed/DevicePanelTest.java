/*
 * Tests the device explorer on real folders under a temporary directory. showLocalVolume mounts a
 * folder as external storage, registers it as a volume, builds the main screen and switches its
 * paged explorer to that volume's page. The tests then read the names from the page's adapter,
 * first for a plain listing and then after selecting a file, copying it, opening a subfolder and
 * pasting.
 */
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
        FileBrowserFragment page = showLocalVolume(root);

        // photos is listed ahead of notes.txt although it sorts after it alphabetically, so
        // folders come before files.
        assertEquals("[photos, notes.txt]", names(page).toString());
        assertEquals(2, page.listHolder.listView.getCount());
    }

    @Test
    public void pasteListsTheShownFolderAgain() throws Exception {
        File root = temp.newFolder("volume");
        new File(root, "dest").mkdir();
        new File(root, "a.txt").createNewFile();
        FileBrowserFragment page = showLocalVolume(root);
        // Selection is set directly on the adapter's item, so the COPY action that follows picks
        // up a.txt.
        page.listHolder.adapter.items.get(names(page).indexOf("a.txt")).selected = true;
        page.headerHolder.selectionPanel.actionListener.click(PanelAction.COPY);
        int dest = names(page).indexOf("dest");
        // Clicking the dest row opens that folder, which is still empty, hence "[]".
        page.listHolder.listView.performItemClick(null, dest, dest);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", names(page).toString());

        page.headerHolder.selectionPanel.actionListener.click(PanelAction.PASTE);
        // Paste finishes off the main thread, so the test polls up to 100 × 50 ms, idling the
        // looper each time, until a name appears.
        for (int i = 0; i < 100 && names(page).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[a.txt]", names(page).toString());
    }

    /** The main screen's explorer on this device, showing the page of a volume at root. */
    private static FileBrowserFragment showLocalVolume(File root) {
        // Marking the folder as mounted external storage makes the app treat it as a local volume.
        ShadowEnvironment.setExternalStorageState(root, Environment.MEDIA_MOUNTED);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppHelper.init(activity);
        SettingsHolder.load();
        // The folder is registered as a volume in the session registry so the explorer gives it a
        // page.
        VendorEntry volume = new VendorEntry(new KeyBytes(), root.getPath());
        SessionManager.getRegistry().add(volume);
        ScreenController.init(activity);
        ScreenController.createMainScreen();
        ScreenController.getMainScreen().setAccessControl(SessionManager.getSession());
        shadowOf(Looper.getMainLooper()).idle();

        DevicePanel panel = ScreenController.getMainScreen().explorerView;
        // In paged mode each volume has a page; the loop finds the one whose folder equals this
        // volume and fails if none does.
        assertEquals(PanelLayout.Mode.PAGED, panel.layout.mode);
        FileBrowserFragment page = null;
        for (FileBrowserFragment each : panel.pageSwitcher.getPages()) {
            if (each.folder.equals(volume)) {
                page = each;
            }
        }
        assertNotNull(page);
        // The pager is switched to that page and the looper is idled so the page shows its listing
        // before it is returned.
        panel.pageSwitcher.viewPager.setCurrentItem(panel.pageSwitcher.getPages().indexOf(page));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Collects the file names in adapter order, so the string comparisons also check sorting.
     */
    private static ArrayList<String> names(FileBrowserFragment page) {
        ArrayList<String> names = new ArrayList<>();
        for (FileItem item : page.listHolder.adapter.items) {
            names.add(item.fileName);
        }
        return names;
    }
}
