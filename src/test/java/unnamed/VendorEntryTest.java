/*
 * Checks VendorEntry over two kinds of storage. A plain path in a temporary folder is listed
 * directly, with folders first, dot-named entries left out unless asked for, and sizes formatted.
 * A path under /storage makes the volume use the documents framework. TreeProvider answers that
 * framework from the same temporary folder, and a write over a file and a recursive delete go
 * through it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VendorEntryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes size zero bytes to a new file under parent and returns the file.
     */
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
        // With the second argument false, the dot-named entries are left out, as the count of 2
        // shows.
        ArrayList<FileItem> items = volume.listFiles("/", false, true, null);

        assertEquals(2, items.size());
        assertEquals("photos", items.get(0).fileName);
        assertFalse(items.get(0).isFile);
        // 2 counts both a.jpg and the dot-named .thumbs inside photos.
        assertEquals(2, items.get(0).childCount);
        assertEquals("notes.txt", items.get(1).fileName);
        // The display name drops the extension.
        assertEquals("notes", items.get(1).displayName);
        // 2048 bytes / 1024 = 2, shown as "2.00 KB".
        assertEquals("2.00 KB", items.get(1).formattedSize);

        // With the second argument true, .thumbs is listed and flagged hidden.
        ArrayList<FileItem> inside = volume.listFiles("/photos", true, false, null);
        assertEquals(2, inside.size());
        assertTrue(inside.get(0).isHidden || inside.get(1).isHidden);
    }

    /**
     * The external storage documents over the test folder, a folder deleted only when empty. A
     * DocumentsProvider takes no query from Robolectric, so this answers the document calls itself.
     */
    public static class TreeProvider extends ContentProvider {
        /**
         * Set by the test before the provider is built. It is static because Robolectric
         * constructs the provider itself.
         */
        static File base;

        /**
         * Takes everything after the first colon of the document id as a path under base, so
         * "vol:docs/sub" maps to base/docs/sub. An id without a colon maps whole, since indexOf
         * gives -1 and substring(0) is the id.
         */
        private static File file(Uri uri) {
            String id = DocumentsContract.getDocumentId(uri);
            return new File(base, id.substring(id.indexOf(':') + 1));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File file = file(uri);
            String id = DocumentsContract.getDocumentId(uri);
            boolean children = "children".equals(uri.getLastPathSegment());
            // The empty name only drives one pass of the loop for the document itself.
            String[] names = children ? file.list() : file.exists() ? new String[] { "" } : new String[0];
            for (String name : names) {
                File row = children ? new File(file, name) : file;
                // A child's id is the parent id plus "/" plus its name, with no slash after an id
                // ending in ':': "vol:" + "docs" gives "vol:docs", and "vol:docs" + "sub" gives
                // "vol:docs/sub".
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, children ? id + (id.endsWith(":") ? "" : "/") + name : id)
                        .add(Document.COLUMN_MIME_TYPE, row.isDirectory() ? Document.MIME_TYPE_DIR : "text/plain");
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call is treated as a delete of the document in EXTRA_URI. File.delete fails on
            // a non-empty folder, and the exception then reports the failure.
            if (!file(extras.getParcelable(DocumentsContract.EXTRA_URI)).delete()) throw new IllegalStateException(method);
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void documentVolumeWritesOverAFileAndDeletesNestedFolders() throws Exception {
        File root = folder.getRoot();
        TreeProvider.base = root;
        // Registers the provider under the external storage documents authority.
        Robolectric.buildContentProvider(TreeProvider.class).create("com.android.externalstorage.documents");
        File sub = new File(root, "docs/sub");
        sub.mkdirs();
        write(sub, "a.txt", 100);

        // A path under /storage rather than the temporary folder makes the volume use the
        // documents framework, as useSaf confirms.
        VendorEntry volume = new VendorEntry(new KeyBytes(), "/storage/0000-0000");
        assertTrue(volume.useSaf);
        // Left open: closing a descriptor needs java.io opened to Robolectric, which this host doesn't.
        new StorageFile(volume, "/docs/sub/a.txt").openOutputStream2().write("hi".getBytes());
        // Two bytes written over a 100-byte file leave exactly "hi", so the write replaces the old
        // content.
        assertArrayEquals("hi".getBytes(), Files.readAllBytes(new File(sub, "a.txt").toPath()));
        // The provider refuses to delete non-empty folders, so this succeeds only if a.txt, then
        // sub, then docs are deleted innermost first.
        assertTrue(new StorageFile(volume, "/docs").deleteRecursive());
        assertFalse(new File(root, "docs").exists());
    }
}
