/*
 * Backs a list view with the PermissionItem entries of a PermissionHelper, one row each, showing
 * the label, the description and a done or error icon by grant state. Rows read the helper's list
 * at draw time, so after refreshAll the caller must notify the adapter for the icons to redraw.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class PermissionAdapter extends BaseAdapter {
    private static final String EMPTY = "";

    private final LayoutInflater inflater;
    private final PermissionHelper permissions;
    private final Activity activity;

    public PermissionAdapter(Activity activity, PermissionHelper permissions) {
        this.activity = activity;
        this.permissions = permissions;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The count follows the helper's list, which stays empty until refreshAll has filled it.
        return this.permissions.permissions.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and get their holder tagged by the ViewHolder constructor;
        // recycled rows read that tag back instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_permissions_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PermissionItem item = permissions.permissions.get(position);
        // labelRes and descriptionRes are resource ids taken from PermissionInfo, so setText
        // resolves them as string resources.
        holder.title.setText(item.labelRes);
        holder.description.setText(item.descriptionRes);
        holder.icon.setImageResource(item.granted ? R.drawable.ic_done : R.drawable.ic_error);
        return convertView;
    }

    final class ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;

        /**
         * Setting the tag here is what lets the recycled branch of getView cast getTag() to a
         * ViewHolder.
         */
        private ViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.icon);
            title = (TextView) convertView.findViewById(R.id.permissions_item_title);
            description = (TextView) convertView.findViewById(R.id.permissions_item_description);
            convertView.setTag(this);
        }
    }
}
