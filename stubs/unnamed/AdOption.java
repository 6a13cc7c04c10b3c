// Stands in for the Audience Network SDK's hide/report reason: a node of the reason tree.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AdOption {
    public final int id;
    public final String label;
    public final String description;
    public final AdOption next;
    public final List<AdOption> children = new ArrayList<>();

    public AdOption(int id, String label, String description, AdOption parent) {
        this.id = id;
        this.label = label;
        this.description = description;
        this.next = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }
}
