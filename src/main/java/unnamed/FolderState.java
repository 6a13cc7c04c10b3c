/*
 * Remembers one folder's view: its path, scroll position, sort order and loaded items.
 */
package unnamed;

import java.util.ArrayList;

public class FolderState {
    private static final String TAG = "dgz";
    /**
     * Holds the first visible position and the pixel offset, in that order.
     */
    public int[] scrollOffset = {0, 0};
    public String path = "/";
    public int sortOrder = SortOrder.NAME;
    public ArrayList<FileItem> items;

    /**
     * The path always ends with "/": "docs" becomes "docs/". The no-argument constructor keeps
     * "/".
     */
    public FolderState(String path) {
        this.items = new ArrayList();
        if (!path.endsWith("/")) {
            this.path = path + "/";
        } else {
            this.path = path;
        }
    }

    public FolderState() {
        this.items = new ArrayList();
    }

    /**
     * Copies the entries into the existing list object, so anything already holding items sees the
     * new contents.
     */
    public final void setItems(ArrayList<FileItem> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
    }

    public final void setScrollOffset(int position, int offset) {
        this.scrollOffset[0] = position;
        this.scrollOffset[1] = offset;
    }

    /**
     * Sort order constants 1, 2 and 3, with NAME as the default in FolderState.
     */
    public static final class SortOrder {
        public static final int NAME;
        public static final int DATE;
        public static final int SIZE;
        private static final int[] values;

        static {
            NAME = 1;
            DATE = 2;
            SIZE = 3;
            values = new int[]{SortOrder.NAME, SortOrder.DATE, SortOrder.SIZE};
        }

        protected SortOrder() {
        }
    }
}
