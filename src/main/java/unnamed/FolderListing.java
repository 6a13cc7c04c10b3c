/*
 * Contents of one folder: sub-entries as TransferEntry objects, file names as strings, and the
 * folder's name, path and owner key. The bundle form holds folder bundles at index 0, file names
 * at 1, name at 2, owner at 3 and path at 4.
 */
package unnamed;

import java.util.ArrayList;

public final class FolderListing {
    public final ArrayList<TransferEntry> folders;

    public final ArrayList<String> files;

    public final String name;

    public final String path;

    public final KeyBytes owner;

    /**
     * Keeps the lists it is given rather than copying them, so later changes by the caller show
     * through here.
     */
    public FolderListing(ArrayList<TransferEntry> folders, ArrayList<String> files, String name, KeyBytes owner, String path) {
        this.name = name;
        this.path = path;
        this.owner = owner;
        this.folders = folders;
        this.files = files;
    }

    /**
     * Builds both lists fresh, adding one element per array entry in stored order.
     */
    public FolderListing(DataBundle bundle) {
        this.name = bundle.getString(2);
        this.path = bundle.getString(4);
        this.owner = KeyBytes.ofStore(bundle.getBundle(3));

        ProtoArray foldas = bundle.getArray(0);

        this.folders = new ArrayList<>();
        this.files = new ArrayList<>();

        for (int i = 0; i < foldas.items.size(); i++) {
            this.folders.add(new TransferEntry(foldas.getBundle(i)));
        }

        ProtoArray files1 = bundle.getArray(1);

        for (int i = 0; i < files1.items.size(); i++) {
            this.files.add(files1.getString(i));
        }
    }
}
