package unnamed;

/**
 * A name filter handed down a folder tree: FileUtils derives each child's filter from its
 * parent's. nameFilter passes every name; dirFilter and fileFilter pass on to the children.
 */
public class EntryFilter {
    public boolean nameFilter = false;
    public EntryFilter dirFilter;
    public EntryFilter fileFilter;

    public boolean accept(String name) {
        return nameFilter || (dirFilter != null && dirFilter.accept(name))
                || (fileFilter != null && fileFilter.accept(name));
    }

    /** The filter for the children of the entry called name, or null when it is not accepted. */
    public EntryFilter accept(String name, boolean isFile) {
        return accept(name) ? this : null;
    }
}
