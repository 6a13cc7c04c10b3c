/*
 * Adapts the folder picker's entries list to a ListView. It ignores ArrayAdapter's own storage and
 * reads the count and items straight from FolderPickerDialog.entries, so the owner's
 * notifyDataSetChanged call after changing that list is what refreshes the rows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class FolderAdapter extends ArrayAdapter {

    final FolderPickerDialog owner;
    final Activity activity;

    FolderAdapter(FolderPickerDialog owner, Context context, Activity activity) {
        super(context, 0);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final int getCount() {
        return owner.entries.size();
    }

    @Override
    public final long getItemId(int position) {
        // Rows have no stable ids; every position reports 0.
        return 0;
    }

    private String getEntry(int position) {
        return owner.entries.get(position);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        FolderPickerDialog.EntryHolder entry;

        // Rows are recycled: a new row is inflated and its views cached in an EntryHolder tag only
        // when no convertView is passed in.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_dialog_option, parent, false);
            entry = owner.new EntryHolder();
            entry.nameView = convertView.findViewById(R.id.txt_item_name);
            entry.iconView = convertView.findViewById(R.id.image_device_type);
            convertView.setTag(entry);
        } else {
            entry = (FolderPickerDialog.EntryHolder) convertView.getTag();
        }

        String name = getEntry(position);
        entry.nameView.setText(name);

        // Names starting with a dot get an icon at 40% opacity; alpha is set on both branches so a
        // recycled row never keeps an earlier row's dimming.
        if (name.startsWith(".")) {
            entry.iconView.setAlpha(0.4f);
        } else {
            entry.iconView.setAlpha(1.0f);
        }

        return convertView;
    }
}
