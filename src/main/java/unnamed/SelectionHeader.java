/*
 * Header above a list that shows selected and total counts with a select-all toggle. The view
 * starts hidden. setCounts updates both labels, records whether everything is selected and swaps
 * the icon to match. A click on the select-all area goes to listener as select-all or
 * deselect-all, chosen by that recorded state, and does nothing while no listener is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

public class SelectionHeader {
    private static final String TAG = "dhd";

    final View rootView;

    final ListView listView;

    private final TextView selectedCountText;

    private final TextView totalCountText;

    private final MaterialRippleLayout rippleLayout;

    private final ImageView iconView;

    int totalCount;

    SelectionListener listener;

    int selectedCount;

    /**
     * True when the last setCounts got equal numbers, including 0 of 0; it decides which listener
     * call a click makes.
     */
    private boolean allSelected = false;

    /**
     * Pixel size of the header icon, read once from a dimension resource.
     */
    final int iconSize;

    public SelectionHeader(View parent, ListView listView) {
        this.selectedCount = 0;
        this.totalCount = 0;

        this.listView = listView;
        this.rootView = parent.findViewById(R.id.selectionHeader);
        this.selectedCountText = rootView.findViewById(R.id.selectedCount);
        this.totalCountText = rootView.findViewById(R.id.totalCount);
        this.rippleLayout = rootView.findViewById(R.id.selectAllButton);
        this.iconView = rootView.findViewById(R.id.selectAllIcon);

        // Starts hidden; nothing in this class makes rootView visible again.
        this.rootView.setVisibility(View.GONE);
        rippleLayout.setOnClickListener(v -> onClick(v));

        Context context = parent.getContext();
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.selectionHeaderIconSize);
    }

    /**
     * A click while all are selected asks to deselect all; otherwise it asks to select all.
     */
    private void onClick(View v) {
        if (listener == null) {
            return;
        } else if (allSelected) {
            listener.onDeselectAll();
        } else {
            listener.onSelectAll();
        }
    }

    public final void setCounts(int selected, int total) {
        this.selectedCount = selected;
        this.totalCount = total;

        selectedCountText.setText(String.valueOf(selected));
        totalCountText.setText(String.valueOf(total));

        // Equal counts count as all selected, so 0 of 0 also shows the checked icon and a click
        // then asks to deselect all.
        allSelected = selected == total;

        if (allSelected) {
            iconView.setImageResource(R.drawable.ic_check_grey_normal);
        } else {
            iconView.setImageResource(R.drawable.ic_check_box_blank_grey_normal);
        }
    }

    /**
     * Receives the header's toggle clicks; each click calls one of the two methods.
     */
    public interface SelectionListener {
        void onSelectAll();

        void onDeselectAll();
    }
}
