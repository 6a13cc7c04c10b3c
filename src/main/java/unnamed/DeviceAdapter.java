/*
 * Shows the sessions from DeviceManager.getScannerDevices as list rows with icon, name and pairing
 * status. refresh copies that list into a private list that getCount and getView read, so later
 * changes appear only after another refresh. Rows keep a ViewHolder in their view tag. A supported
 * session that is not enabled gets two buttons: one adds its config to DeviceRegistry, the other
 * unregisters it from DeviceManager.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;

public class DeviceAdapter extends ArrayAdapter<Session> {

    private static final String LOG_TAG = "dfn";
    private final LayoutInflater inflater;
    /**
     * Holds the rows shown; this class does not fill the ArrayAdapter's own list, so getCount and
     * getView use this one.
     */
    private final ArrayList<Session> items = new ArrayList<>();

    public DeviceAdapter(Activity activity) {
        super(activity, 0);
        this.inflater = LayoutInflater.from(activity);
        // Filled at construction so the first layout already has rows.
        this.refresh();
    }

    public final void refresh() {
        this.items.clear();
        this.items.addAll(DeviceManager.getScannerDevices());
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(2131361826, parent, false);
            // The holder constructor stores itself in the view tag, which is how the else branch
            // gets it back for a recycled row.
            holder = new ViewHolder(convertView);
        } else {
            holder = (DeviceAdapter.ViewHolder) convertView.getTag();
        }

        Session session = this.items.get(position);
        holder.icon.setImageResource(session.config.getIconResId());
        holder.title.setText(session.config.name);
        // Either status being UNSUPPORTED gives the unsupported text with both buttons hidden;
        // only when both are supported does the enabled flag choose paired or not paired.
        if (session.secondaryStatus != DeviceStatus.UNSUPPORTED && session.primaryStatus != DeviceStatus.UNSUPPORTED) {
            if (session.config.enabled.get()) {
                holder.status.setText(R.string.scanner_device_paired);
                holder.status.setTextColor(holder.activeColor);
                // Visibility is set in every branch because a recycled row keeps whatever state
                // its previous position left.
                holder.primaryButton.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
            } else {
                holder.status.setText(R.string.scanner_device_not_paired);
                holder.status.setTextColor(holder.inactiveColor);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setVisibility(View.VISIBLE);
                // The listeners capture this row's session, and they are reassigned on each bind
                // so a recycled row acts on its new session.
                holder.primaryButton.setOnClickListener(clicked -> this.onFavoriteClick(session, clicked));
                holder.secondaryButton.setOnClickListener(clicked -> onOpenClick(session, clicked));
            }
        } else {
            holder.status.setText(R.string.scanner_device_unsupported);
            holder.status.setTextColor(holder.disabledColor);
            holder.primaryButton.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void onFavoriteClick(Session session, View view) {
        DeviceRegistry.add(session.config);
        session.setShown(true);
        session.requestStateChange(false);
        // Only redraws the rows; items is not reloaded here, so the list stays the snapshot from
        // the last refresh.
        this.notifyDataSetChanged();
    }

    private static void onOpenClick(Session session, View view) {
        // Unregisters by config key without refreshing the list.
        DeviceManager.unregister(session.getConfigKey());
    }

    public final class ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView status;
        final MaterialRippleLayout primaryButton;
        final MaterialRippleLayout secondaryButton;
        final int activeColor;
        final int inactiveColor;
        final int disabledColor;

        ViewHolder(View view) {
            this.icon = view.findViewById(R.id.icon);
            this.title = view.findViewById(R.id.title);
            this.status = view.findViewById(2131230849);
            this.primaryButton = view.findViewById(R.id.primary_button);
            this.secondaryButton = view.findViewById(R.id.secondary_button);
            // Colors are resolved once per inflated row and reused on every rebind.
            this.activeColor = ContextCompatHelper.getColor(view.getContext(), 2131034203);
            this.inactiveColor = ContextCompatHelper.getColor(view.getContext(), 2131034205);
            this.disabledColor = ContextCompatHelper.getColor(view.getContext(), 2131034204);
            view.setTag(this);
        }
    }

}
