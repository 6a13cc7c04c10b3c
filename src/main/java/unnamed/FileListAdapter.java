/*
 * Binds FileItem rows from its own items list, which getCount and getView read in place of
 * ArrayAdapter's storage. Each row's views are found once and kept in a ViewHolder stored as the
 * view's tag. Without an ItemTypeResolver a row shows size or child count and date. With one, it
 * shows the date in the size slot, a ripple click area that reports the row position to
 * PositionChangeListener, and at most one marker icon picked by the resolved view mode.
 * setSelectMode and setItems trigger a redraw through notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;

public class FileListAdapter extends ArrayAdapter<FileItem> {
    private static final String TAG = "dhb";
    /**
     * Read by getView and by FileActionController to decide whether SELECT enters or leaves
     * selection mode.
     */
    public boolean selectMode = false;
    ArrayList<FileItem> items = new ArrayList<>();
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    /**
     * A null resolver selects the plain layout; both listeners are set through setListeners.
     */
    private ItemTypeResolver typeResolver = null;
    private PositionChangeListener changeListener;

    public FileListAdapter(Context context) {
        super(context, 0);
    }

    public final void setListeners(ItemTypeResolver listener, PositionChangeListener ptListener) {
        typeResolver = listener;
        changeListener = ptListener;
    }

    public final void setSelectMode(boolean enabled) {
        selectMode = enabled;
        notifyDataSetChanged();
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes to it appear after the next
     * notify.
     */
    public final void setItems(ArrayList<FileItem> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_listheader, parent, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FileItem item = items.get(position);
        // Net effect: in select mode the checkbox is visible and mirrors item.selected; outside it
        // the box ends up hidden. 0 is View.VISIBLE and 8 is View.GONE.
        if (selectMode || holder.checkBox.getVisibility() == 8) {
            if (!selectMode) {
                if (holder.checkBox.getVisibility() != 8) {
                    holder.checkBox.setVisibility(8);
                }
            } else {
                if (holder.checkBox.getVisibility() != 0) {
                    holder.checkBox.setVisibility(0);
                }
                holder.checkBox.setChecked(item.selected);
            }
        } else {
            holder.checkBox.setVisibility(8);
        }
        // Folders always use the unknown-file icon; files use the icon chosen from their
        // extension.
        int iconRes = R.drawable.file_icon_unknown;
        if (item.isFile) iconRes = item.iconRes;
        holder.icon.setImageResource(iconRes);
        holder.name.setText(item.fileName);
        // The alpha is set back to 1 for non-hidden items so a dimmed icon does not carry over on
        // a recycled row.
        if (item.isHidden) {
            holder.icon.setAlpha(0.4f);
        } else {
            holder.icon.setAlpha(1.0f);
        }
        // Plain layout: folders show their child count and files their formatted size, both next
        // to the date.
        if (typeResolver == null) {
            holder.rippleLayout.setVisibility(8);
            if (!item.isFile) {
                holder.sizeView.setText(FileUtils.formatCount(item.childCount));
            } else {
                holder.sizeView.setText(item.formattedSize);
            }
            holder.dateView.setText(item.dateText);
            return view;
        }
        // Resolver layout: the date moves into the size slot and the ripple area becomes the click
        // target.
        holder.sizeView.setText(item.dateText);
        holder.dateView.setVisibility(8);
        holder.rippleLayout.setVisibility(0);
        // position is captured when the row is bound, and the listener is replaced on every bind,
        // so a recycled view reports its current row.
        holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                onPositionChanged(position, clickedView);
            }
        });
        // All three icons are hidden first, so a recycled row shows at most the one its mode
        // picks. Modes with no map entry read 0 and show none. Example: a name that resolves to
        // SHARED reads case 1 and shows sharedIcon.
        int viewMode = typeResolver.resolve(item.fileName);
        holder.badgeIcon.setVisibility(View.GONE);
        holder.pinIcon.setVisibility(View.GONE);
        holder.sharedIcon.setVisibility(View.GONE);
        switch (ViewModeSwitchMap.modeMap[viewMode - 1]) {
            case 1:
                holder.sharedIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.pinIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.badgeIcon.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    /**
     * changeListener is called without a null check, so setListeners has to supply one whenever a
     * resolver is set.
     */
    private void onPositionChanged(int position, View clickedView) {
        changeListener.change(position);
    }

    public interface PositionChangeListener {
        void change(int position);
    }

    public final class ViewHolder {
        final ImageView icon;
        final ImageView sharedIcon;
        final ImageView pinIcon;
        final ImageView badgeIcon;
        final TextView name;
        final CheckBox checkBox;
        final TextView sizeView;
        final MaterialRippleLayout rippleLayout;
        final TextView dateView;

        /**
         * Looks up the row's child views once and stores the holder as the view's tag so getView
         * can reuse it.
         */
        ViewHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.fileicon);
            this.name = (TextView) view.findViewById(R.id.filename);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            this.sizeView = (TextView) view.findViewById(R.id.counts);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.ripple_square_file);
            this.badgeIcon = (ImageView) view.findViewById(R.id.badge_icon);
            this.pinIcon = (ImageView) view.findViewById(R.id.pin_icon);
            this.sharedIcon = (ImageView) view.findViewById(R.id.shared_icon);
            view.setTag(this);
        }
    }
}
