/*
 * Titled list of file names with an owner key, built from FileItem objects by taking each
 * fileName, or read from a DataBundle with names at index 0, title at 1 and owner at 2.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemGroup {
    public final ArrayList<String> names = new ArrayList<>();

    public final String title;

    public final KeyBytes owner;

    public ItemGroup(ArrayList<FileItem> items, String title, KeyBytes owner) {
        this.title = title;
        this.owner = owner;

        for (FileItem item : items) {
            names.add(item.fileName);
        }
    }

    public ItemGroup(DataBundle bundle) {
        this.title = bundle.getString(1);
        this.owner = KeyBytes.ofStore(bundle.getBundle(2));

        ProtoArray namesArray = bundle.getArray(0);

        for (int i = 0; i < namesArray.items.size(); i++) {
            this.names.add(namesArray.getString(i));
        }
    }
}
