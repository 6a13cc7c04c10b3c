/*
 * Presents one path on a volume through a single API that uses a plain File under the volume's
 * root, or, when the volume uses the Storage Access Framework, a DocumentFile built from the root
 * tree URI plus the relative path. Nearly every operation branches on volume.useSaf and touches
 * only the matching field. For SAF volumes, listing and counting query the tree's children URI
 * through the ContentResolver, and listing copies MIME type, size and time into each child so the
 * children need no lookup of their own. Creating a file or directory first makes any missing
 * parent directories, walking up the path.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

public class StorageFile {
    private static final String TAG = "dlr";

    /**
     * The owning volume; its useSaf flag selects the file or document branch everywhere below.
     */
    public final VendorEntry volume;
    public final SafePath path;
    public final File file;
    /**
     * Set on SAF volumes (may be null there if built that way); always null on file volumes, where
     * file is used instead.
     */
    public DocumentFile document;
    /**
     * mimeType, isDirectory, isFile and size are a SAF-only cache, filled by refreshMetadata() or
     * straight from a listing cursor row.
     */
    private String mimeType;
    private boolean isDirectory;
    private boolean isFile;
    private long size;
    /**
     * Zero means the cache is not loaded yet; a document whose lastModified() is 0 never fills it.
     */
    public long lastModified = 0L;

    /**
     * On SAF volumes this resolves the document and loads the cache; otherwise it joins the root's
     * File with the normalized path.
     */
    public StorageFile(VendorEntry volume, String relativePath) {
        this.volume = volume;
        this.path = new SafePath(relativePath);
        if (volume.useSaf) {
            resolveDocument();
            file = null;
            refreshMetadata();
        } else {
            document = null;
            file = new File(volume.root.file, path.normalized);
        }
    }

    /**
     * Same as the volume constructor, but the child path is resolved against the parent's path.
     */
    public StorageFile(StorageFile parent, String childPath) {
        volume = parent.volume;
        path = parent.path.resolve(childPath);
        if (volume.useSaf) {
            resolveDocument();
            file = null;
            refreshMetadata();
        } else {
            document = null;
            file = new File(volume.root.file, path.normalized);
        }
    }

    /**
     * Takes an already resolved path and skips refreshMetadata(), because listChildrenSaf fills
     * the cache from its cursor row right after.
     */
    private StorageFile(StorageFile parent, SafePath childPath) {
        volume = parent.volume;
        path = childPath;
        if (volume.useSaf) {
            resolveDocument();
            file = null;
        } else {
            document = null;
            file = new File(volume.root.file, path.normalized);
        }
    }

    /**
     * Adopts a ready document without resolving anything; VendorEntry builds SAF volume roots this
     * way with path "/".
     */
    StorageFile(VendorEntry volume, String relativePath, DocumentFile document) {
        this.volume = volume;
        this.path = new SafePath(relativePath);
        this.document = document;
        file = null;
    }

    /**
     * Adopts a ready File; VendorEntry builds plain volume roots this way.
     */
    StorageFile(VendorEntry volume, String relativePath, File file) {
        this.volume = volume;
        this.path = new SafePath(relativePath);
        document = null;
        this.file = file;
    }

    /**
     * The document ID is the tree root's ID followed by path.relativePath(); an already present
     * document is kept.
     */
    @TargetApi(21)
    private void resolveDocument() {
        if (document != null) {
            return;
        }
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(volume.root.document.getUri(), getDocumentId() + path.relativePath());
        document = toDocumentFile(uri);
    }

    // Builds the tree-backed document subclass through its hidden constructor.
    @TargetApi(21)
    private static DocumentFile toDocumentFile(Uri uri) {
        // Any reflection failure is rethrown as an unchecked RuntimeException, so callers get
        // either a document or an exception, never null.
        try {
            Class<?> cls = Class.forName("he");
            Constructor<?> ctor = cls.getDeclaredConstructor(DocumentFile.class, Context.class, Uri.class);
            ctor.setAccessible(true);
            return (DocumentFile) ctor.newInstance(null, AppHelper.getContext(), uri);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * In the file branch the array is sized for every name, and idx points at the last filled
     * slot; after the loop ++idx is the count. For example, 5 names with 3 accepted gives idx 2,
     * then 3, and a 3-element copy.
     */
    public final StorageFile[] listChildren(EntryFilter filter) {
        if (!volume.useSaf) {
            String[] names = file.list();
            // File.list() returns null when the path is not a readable directory; that is treated
            // as empty.
            if (names == null) names = new String[0];
            StorageFile[] result = new StorageFile[names.length];
            if (result.length == 0) return result;
            int idx = -1;
            for (int i = 0; i < names.length; ++i) {
                String name = names[i];
                if (filter == null || filter.accept(name)) {
                    result[++idx] = new StorageFile(this, name);
                }
            }
            if (result.length != ++idx) {
                StorageFile[] trimmed = new StorageFile[idx];
                if (trimmed.length == 0) return trimmed;
                System.arraycopy(result, 0, trimmed, 0, trimmed.length);
                return trimmed;
            }
            return result;
        }
        // A SAF path with no resolved document has no children to report.
        if (document == null) {
            return new StorageFile[0];
        }
        Stopwatch timer = new Stopwatch();
        timer.start();
        return listChildrenSaf(filter);
    }

    /**
     * Missing paths and non-directories count 0 before any listing; the SAF branch also needs API
     * 21 and a resolved document.
     */
    public final int countChildren(EntryFilter filter) {
        if (!exists() || !isDirectory()) return 0;
        if (!volume.useSaf) {
            String[] names = file.list();
            if (names == null) names = new String[0];
            if (filter == null) return names.length;
            int count = 0;
            for (String n : names) {
                if (filter.accept(n)) ++count;
            }
            return count;
        }
        if (document == null || Build.VERSION.SDK_INT < 21) return 0;
        return countChildrenSaf(filter);
    }

    /**
     * Returns the ID of the tree root, not of this path; callers append a relative path to it.
     */
    @TargetApi(19)
    private String getDocumentId() {
        return DocumentsContract.getDocumentId(volume.root.document.getUri());
    }

    @TargetApi(21)
    private Uri buildChildrenUri() {
        return DocumentsContract.buildChildDocumentsUriUsingTree(
            volume.root.document.getUri(),
            getDocumentId() + path.relativePath()
        );
    }

    /**
     * Appends parentPath() without its first character, or nothing when parentPath() is null, to
     * the root's document ID.
     */
    @TargetApi(21)
    public final Uri getDocumentUri() {
        Uri treeUri = volume.root.document.getUri();
        String documentId = getDocumentId();
        String parentPath = path.parentPath();
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId + (parentPath == null ? "" : parentPath.substring(1)));
    }

    /**
     * Without a filter the answer is the cursor's row count; with one, only display names are
     * fetched and each is tested.
     */
    @TargetApi(21)
    private int countChildrenSaf(EntryFilter filter) {
        Context ctx = AppHelper.getContext();
        Stopwatch timer = new Stopwatch();
        timer.start();
        ContentResolver cr = ctx.getContentResolver();
        if (filter == null) {
            Cursor c = cr.query(buildChildrenUri(), null, null, null, null);
            // A null cursor counts as no children; closeQuietly is still called with it.
            if (c == null) {
                CursorUtils.closeQuietly(c);
                return 0;
            }
            try {
                return c.getCount();
            } finally {
                CursorUtils.closeQuietly(c);
            }
        } else {
            Cursor c = cr.query(buildChildrenUri(), new String[] { "_display_name" }, null, null, null);
            if (c == null) {
                CursorUtils.closeQuietly(c);
                return 0;
            }
            try {
                int count = 0;
                while (c.moveToNext()) {
                    String name = c.getString(0);
                    if (filter.accept(name)) {
                        ++count;
                    }
                }
                return count;
            } finally {
                CursorUtils.closeQuietly(c);
            }
        }
    }

    private void refreshMetadata() {
        if (!volume.useSaf || document == null) return;
        // Cached fields are reloaded only when lastModified() differs from the stored one, and that
        // same value is what gets stored.
        if (lastModified == document.lastModified()) return;
        lastModified = document.lastModified();
        mimeType = document.getType();
        size = document.length();
        // Without a MIME type it falls back on DocumentFile's own checks; otherwise only the
        // directory MIME type marks a directory and every other type counts as a file.
        if (mimeType == null) {
            isDirectory = document.isDirectory();
            isFile = document.isFile();
        } else {
            isDirectory = mimeType.equals("vnd.android.document/directory");
            isFile = !isDirectory;
        }
    }

    /**
     * The projection order fixes the column indices 0–3 read below. A query that throws gives an
     * empty array instead of an error.
     */
    @TargetApi(21)
    private StorageFile[] listChildrenSaf(EntryFilter filter) {
        Context ctx = AppHelper.getContext();
        ContentResolver cr = ctx.getContentResolver();
        Cursor c;
        try {
            c = cr.query(
                buildChildrenUri(),
                new String[] {
                    "_display_name",
                    "mime_type",
                    "last_modified",
                    "_size"
                },
                null,
                null,
                null
            );
        } catch (Exception e) {
            return new StorageFile[0];
        }
        try {
            if (c == null) return new StorageFile[0];
            // The array is sized for all rows and trimmed afterwards exactly as in listChildren
            // when the filter rejects some.
            StorageFile[] result = new StorageFile[c.getCount()];
            int index = -1;
            while (c.moveToNext()) {
                String displayName = c.getString(0);
                if (filter == null || filter.accept(displayName)) {
                    ++index;
                    String childMimeType = c.getString(1);
                    long childModified = c.getLong(2);
                    long childSize = c.getLong(3);
                    // The private constructor is used so each child skips its own metadata query;
                    // the cursor values are copied in next.
                    StorageFile storage = new StorageFile(this, path.resolve(displayName));
                    storage.mimeType = childMimeType;
                    storage.lastModified = childModified;
                    storage.size = childSize;
                    storage.isDirectory = childMimeType.equals("vnd.android.document/directory");
                    storage.isFile = !storage.isDirectory;
                    result[index] = storage;
                }
            }
            if (result.length != ++index) {
                StorageFile[] trimmed = new StorageFile[index];
                if (trimmed.length == 0) return trimmed;
                System.arraycopy(result, 0, trimmed, 0, trimmed.length);
                return trimmed;
            }
            return result;
        } finally {
            CursorUtils.closeQuietly(c);
        }
    }

    /**
     * The SAF cached type wins. Otherwise the extension comes from the normalized path, or, if
     * that gives none, from the text after the last dot in the name; a name without a dot leaves
     * the extension empty.
     */
    public final String getMimeType() {
        String result = null;
        if (document != null) {
            result = mimeType;
        }
        if (result == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path.normalized);
            if (extension.length() == 0) {
                int dot = getName().lastIndexOf(".");
                if (dot >= 0) {
                    extension = getName().substring(dot + 1);
                }
            }
            result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return result;
    }

    /**
     * On SAF the root path yields an empty name, so the volume's name is returned instead.
     */
    public final String getName() {
        if (!volume.useSaf) {
            return file.getName();
        }
        String name = path.name();
        if (name.length() == 0) {
            return volume.name;
        }
        return name;
    }

    /**
     * Returns path.parentPath(), the same value getParent() is built from.
     */
    public final String getRelativePath() {
        return path.parentPath();
    }

    /**
     * The public constructor already loads the cache on SAF, so the extra refreshMetadata()
     * returns early unless the time changed; on file volumes it returns at once.
     */
    public final StorageFile getParent() {
        String parentPath = path.parentPath();
        if (parentPath == null) return null;
        StorageFile parent = new StorageFile(volume, parentPath);
        parent.refreshMetadata();
        return parent;
    }

    /**
     * On SAF this is the cached size, and 0 for directories or unresolved documents.
     */
    public final long length() {
        if (!volume.useSaf) {
            return file.length();
        }
        if (document == null || !isFile) return 0L;
        return size;
    }

    /**
     * On SAF a missing document defers to the volume root's permission; file volumes ask the File.
     */
    public final boolean canRead() {
        StorageFile current = this;
        while (current.volume.useSaf) {
            if (current.document != null) {
                return current.document.canRead();
            }
            current = current.volume.root;
        }
        return current.file.canRead();
    }

    public final boolean canWrite() {
        StorageFile current = this;
        while (current.volume.useSaf) {
            if (current.document != null) {
                return current.document.canWrite();
            }
            current = current.volume.root;
        }
        return current.file.canWrite();
    }

    public final boolean exists() {
        if (!volume.useSaf) {
            return file.exists();
        }
        return document != null && document.exists();
    }

    /**
     * On SAF an unresolved document reports true, as if the delete had happened.
     */
    public final boolean delete() {
        if (!volume.useSaf) {
            return file.delete();
        }
        return document == null || document.delete();
    }

    /**
     * A missing path counts as deleted; any exception during the walk becomes false.
     */
    public final boolean deleteRecursive() {
        try {
            if (!exists()) return true;
            if (!volume.useSaf) {
                return FileOps.deleteRecursively(file);
            }
            // A file is deleted directly with no walk over children.
            if (document.isFile()) return document.delete();
            DocumentFile[] children = document.listFiles();
            for (DocumentFile child : children) {
                deleteDocumentRecursive(child);
            }
            // Only this final delete's result is returned; failures on children are ignored.
            return document.delete();
        } catch (Exception e) {
            return false;
        }
    }

    private void deleteDocumentRecursive(DocumentFile document) {
        // Children passing isDirectory() are walked recursively. All other children are deleted,
        // and the walked directory last.
        if (document.isFile()) {
            document.delete();
            return;
        }
        DocumentFile[] children = document.listFiles();
        for (DocumentFile child : children) {
            if (child.isDirectory()) {
                deleteDocumentRecursive(child);
            } else {
                child.delete();
            }
        }
        document.delete();
    }

    public final boolean isDirectory() {
        if (!volume.useSaf) {
            return file.isDirectory();
        }
        return document != null && document.isDirectory();
    }

    public final boolean isFile() {
        if (!volume.useSaf) {
            return file.isFile();
        }
        return document != null && document.isFile();
    }

    /**
     * On SAF hidden means the name starts with a dot.
     */
    public final boolean isHidden() {
        if (!volume.useSaf) {
            return file.isHidden();
        }
        return getName().startsWith(".");
    }

    /**
     * Returns false when the path already exists. A top-level SAF directory is created straight
     * under the root document.
     */
    public final boolean mkdirs2() {
        if (exists()) return false;
        if (!volume.useSaf) {
            return file.mkdirs();
        }
        if (path.parent() == null) {
            return volume.root.document.createDirectory(path.name()) != null;
        }
        return mkdirsSaf(path);
    }

    /**
     * Climbs until an existing or top-level parent is found. For /a/b/c with only /a present: the
     * call for /a/b creates b in a, then c is created in /a/b.
     */
    @TargetApi(21)
    private boolean mkdirsSaf(SafePath storePath) {
        if (storePath == null) return false;
        SafePath parent = storePath.parent();
        if (parent == null) {
            return volume.root.document.createDirectory(storePath.name()) != null;
        }
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(
            volume.root.document.getUri(),
            getDocumentId() + parent.relativePath()
        );
        // The parent's document is built before any missing parent is created, and the same object
        // is used for the create below.
        DocumentFile parentDocument = toDocumentFile(uri);
        if (parentDocument.exists()) {
            // parent already exists
        } else if (!mkdirsSaf(parent)) {
            return false;
        }
        return parentDocument.createDirectory(storePath.name()) != null;
    }

    /**
     * Returns false if the path exists. The file branch makes the parent directories first and
     * reports an IOException as false; the SAF branch creates missing parents with mkdirsSaf, then
     * the file with the guessed MIME type and name.
     */
    public final boolean createFile() {
        if (exists()) return false;
        if (!volume.useSaf) {
            boolean created = false;
            try {
                file.getParentFile().mkdirs();
                created = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return created;
        }
        SafePath parent = path.parent();
        if (parent == null) {
            return volume.root.document.createFile(getMimeType(), getName()) != null;
        }
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(
            volume.root.document.getUri(),
            getDocumentId() + parent.relativePath()
        );
        DocumentFile parentDocument = toDocumentFile(uri);
        if (parentDocument.exists()) {
            // parent already exists
        } else if (!mkdirsSaf(path.parent())) {
            return false;
        }
        return parentDocument.createFile(getMimeType(), getName()) != null;
    }

    /**
     * FileNotFoundException is thrown when the SAF document is unresolved or the provider returns
     * no descriptor.
     */
    public final ParcelFileInputStream openRead() throws FileNotFoundException {
        if (!volume.useSaf) {
            return new ParcelFileInputStream(file);
        }
        if (document == null) {
            throw new FileNotFoundException();
        }
        Context ctx = AppHelper.getContext();
        ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(document.getUri(), "r");
        if (pfd == null) {
            throw new FileNotFoundException();
        }
        return new ParcelFileInputStream(pfd);
    }

    /**
     * Opens the SAF descriptor in "rw" mode; errors are reported as in openRead.
     */
    public final ParcelFileOutputStream openWrite() throws FileNotFoundException {
        if (!volume.useSaf) {
            return new ParcelFileOutputStream(file);
        }
        if (document == null) {
            throw new FileNotFoundException();
        }
        Context ctx = AppHelper.getContext();
        ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(document.getUri(), "rw");
        if (pfd == null) {
            throw new FileNotFoundException();
        }
        return new ParcelFileOutputStream(pfd);
    }

    public final OutputStream openOutputStream2() throws FileNotFoundException {
        if (!volume.useSaf) {
            // false selects overwrite instead of append.
            return new FileOutputStream(file, false);
        }
        if (document == null) {
            throw new FileNotFoundException();
        }
        Context ctx = AppHelper.getContext();
        // "rwt" truncates an existing document, as false does for a file.
        OutputStream os = ctx.getContentResolver().openOutputStream(document.getUri(), "rwt");
        if (os == null) {
            throw new FileNotFoundException();
        }
        return os;
    }

    /**
     * Volume mount path followed by the normalized relative path.
     */
    @Override
    public String toString() {
        return volume.path + path.normalized;
    }
}
