/*
 * Immutable record of a file or folder owned by a key, built directly or read from a DataBundle
 * with owner, name, MIME type and folder flag at indexes 0 to 3. getPath builds a SafePath from
 * the name on first use and returns that same object afterwards.
 */
package unnamed;

public final class FileEntry {
    public final KeyBytes owner;

    public final String name;

    public final String mimeType;

    public final boolean isFolder;

    private SafePath cachedPath = null;

    public FileEntry(KeyBytes owner, String name, String mimeType, boolean isFolder) {
        this.owner = owner;
        this.name = name;
        this.mimeType = mimeType;
        this.isFolder = isFolder;
    }

    public FileEntry(DataBundle bundle) {
        this.owner = KeyBytes.ofStore(bundle.getBundle(0));
        this.name = bundle.getString(1);
        this.mimeType = bundle.getString(2);
        this.isFolder = bundle.getBoolean(3);
    }

    public final SafePath getPath() {
        if (cachedPath == null) {
            cachedPath = new SafePath(name);
        }

        return cachedPath;
    }
}
