/*
 * Immutable owner, name and folder flag for a shared item, read from a bundle at indexes 0 to 2.
 * getPath creates the SafePath for the name on first call and returns the same one later.
 */
package unnamed;

public final class SharedItem {
    public final KeyBytes owner;

    public final String name;

    public final boolean isFolder;

    private SafePath cachedPath = null;

    public SharedItem(KeyBytes owner, String name, boolean isFolder) {
        this.owner = owner;
        this.name = name;
        this.isFolder = isFolder;
    }

    public SharedItem(DataBundle bundle) {
        this.owner = KeyBytes.ofStore(bundle.getBundle(0));
        this.name = bundle.getString(1);
        this.isFolder = bundle.getBoolean(2);
    }

    public final SafePath getPath() {
        if (cachedPath == null) {
            cachedPath = new SafePath(name);
        }

        return cachedPath;
    }
}
