/*
 * Adapts a RadioButtonList's items to list rows. It reads the items and the selected index from
 * the list on every call instead of using the ArrayAdapter's own storage. Rows reuse a recycled
 * view whose ItemViewHolder is stored as its tag. Each row's check box is ticked only when its
 * position equals the list's selected index.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calbeno.filecom.views.RadioButtonList;
import com.calbeno.filecom.views.RadioButtonList.ItemViewHolder;

public final class RadioItemAdapter extends ArrayAdapter {
    final RadioButtonList list;

    public RadioItemAdapter(RadioButtonList list, Context context) {
        super(context, 0);

        this.list = list;
    }

    @Override
    public final int getCount() {
        // The count comes from the list's items, so ArrayAdapter add or clear calls do not change
        // what is shown.
        return RadioButtonList.getItems(list).size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.view_radio_item, parent, false);
            // ItemViewHolder is an inner class, so it is created through the owning list instance.
            holder = list.new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Items must be RadioItem instances, or this cast throws.
        RadioItem item = (RadioItem) RadioButtonList.getItems(list).get(position);

        holder.titleView.setText(item.title);
        holder.summaryView.setText(item.subtitle);
        // Selection comes only from the selected index; RadioItem.checked is not read here.
        holder.checkBox.setChecked(RadioButtonList.getSelectedIndex(list) == position);

        return convertView;
    }

    @Override
    public final Object getItem(int position) {
        return RadioButtonList.getItems(list).get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
}
