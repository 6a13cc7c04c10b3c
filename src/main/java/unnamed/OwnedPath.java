/*
 * Owner key and SafePath read from a DataBundle, with the path string at index 0 and the owner
 * bundle at index 1.
 */
package unnamed;

public final class OwnedPath {
    public final KeyBytes owner;

    public final SafePath path;

    public OwnedPath(DataBundle bundle) {
        this.owner = KeyBytes.ofStore(bundle.getBundle(1));
        this.path = new SafePath(bundle.getString(0));
    }
}
