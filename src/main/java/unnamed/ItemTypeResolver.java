package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The access state of one storage: which of its folders and files other devices may open. A mark
 * on a path covers everything under it until a deeper mark says otherwise; unmarked paths follow
 * the default.
 */
public class ItemTypeResolver {
    private static final String TAG = "dgu";
    private final boolean allowedByDefault;
    private final HashMap<String, Boolean> marks = new HashMap<>();
    // The folder whose file names resolve() is asked about.
    String folder = "/";

    public ItemTypeResolver(boolean allowedByDefault) {
        this.allowedByDefault = allowedByDefault;
    }

    ItemTypeResolver(DataBundle bundle) {
        this(bundle.getBoolean(0));
        ProtoArray paths = bundle.getValue(1);
        for (int i = 0; paths != null && i < paths.items.size(); i++) {
            DataBundle mark = paths.getBundle(i);
            marks.put(mark.getString(0), mark.getBoolean(1));
        }
    }

    final DataBundle toBundle() {
        DataBundle bundle = new DataBundle();
        bundle.putBoolean(0, allowedByDefault);
        ProtoArray paths = new ProtoArray();
        for (Map.Entry<String, Boolean> entry : marks.entrySet()) {
            DataBundle mark = new DataBundle();
            mark.putString(0, entry.getKey());
            mark.putBoolean(1, entry.getValue());
            paths.add(mark);
        }
        bundle.putValue(1, paths);
        return bundle;
    }

    public final boolean allows(String path) {
        for (SafePath p = new SafePath(path); p != null; p = p.parent()) {
            Boolean mark = marks.get(p.normalized);
            if (mark != null) {
                return mark;
            }
        }
        Boolean root = marks.get("/");
        return root != null ? root : allowedByDefault;
    }

    /**
     * Flips the access of path and of everything under it.
     */
    public final void toggle(String path) {
        String key = new SafePath(path).normalized;
        boolean allowed = !allows(key);
        marks.keySet().removeIf(p -> p.startsWith(key.equals("/") ? "/" : key + "/"));
        marks.put(key, allowed);
    }

    /**
     * The icon mode of a file or folder in the current folder: shared, partly shared or closed.
     */
    public final int resolve(String fileName) {
        String path = new SafePath(folder + "/" + fileName).normalized;
        if (allows(path)) {
            return ViewMode.SHARED;
        }
        for (Map.Entry<String, Boolean> entry : marks.entrySet()) {
            if (entry.getValue() && entry.getKey().startsWith(path + "/")) {
                return ViewMode.PINNED;
            }
        }
        return ViewMode.BADGE;
    }
}
