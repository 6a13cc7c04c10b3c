package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VendorEntryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
    }

    private File write(File parent, String name, int size) throws Exception {
        File file = new File(parent, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void localVolumeListsFoldersFirstWithoutHiddenEntries() throws Exception {
        File root = folder.getRoot();
        File photos = new File(root, "photos");
        photos.mkdir();
        write(photos, "a.jpg", 10);
        write(photos, ".thumbs", 1);
        write(root, "notes.txt", 2048);
        write(root, ".hidden", 1);

        VendorEntry volume = new VendorEntry(new KeyBytes(), root.getPath());
        assertFalse(volume.useSaf);
        ArrayList<FileItem> items = volume.listFiles("/", false, true, null);

        assertEquals(2, items.size());
        assertEquals("photos", items.get(0).fileName);
        assertFalse(items.get(0).isFile);
        assertEquals(2, items.get(0).childCount);
        assertEquals("notes.txt", items.get(1).fileName);
        assertEquals("notes", items.get(1).displayName);
        assertEquals("2.00 KB", items.get(1).formattedSize);

        ArrayList<FileItem> inside = volume.listFiles("/photos", true, false, null);
        assertEquals(2, inside.size());
        assertTrue(inside.get(0).isHidden || inside.get(1).isHidden);
    }
}
