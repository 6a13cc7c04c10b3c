/*
 * Single-choice list that shows RadioItem rows in a ListView and tracks the chosen row by its
 * index. Each constructor creates a RadioItemAdapter bound to this view, then builds a full-size
 * ListView without dividers. setItems replaces the items and takes the first selection from their
 * checked flags. Tapping a row moves selectedIndex to that row and notifies the adapter so the
 * rows redraw.
 */
package com.calbeno.filecom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.RadioItem;
import unnamed.R;
import unnamed.RadioItemAdapter;

public class RadioButtonList extends RelativeLayout {
    private static final String TAG = "RadioButtonList";

    /**
     * setItems copies into this list, so later changes to the caller's list are not seen here.
     */
    private final ArrayList<RadioItem> items = new ArrayList<>();
    private final ArrayAdapter<RadioItem> adapter;
    /**
     * -1 means that no row is selected.
     */
    public int selectedIndex = -1;

    public static ArrayList getItems(RadioButtonList list) {
        return list.items;
    }

    public static int getSelectedIndex(RadioButtonList list) {
        return list.selectedIndex;
    }

//    constructors
    public RadioButtonList(Context context) {
        super(context);
        adapter = new RadioItemAdapter(this, getContext());

        setupList();
    }

    public RadioButtonList(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new RadioItemAdapter(this, getContext());
        setupList();
    }

    public RadioButtonList(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        adapter = new RadioItemAdapter(this, getContext());

        setupList();
    }

//    initialization
    private void setupList() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
        ListView listView = new ListView(getContext());
        listView.setLayoutParams(params);
        listView.setDividerHeight(0);
        
        addView(listView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((p, v, idx, iid) -> onItemSelected(p, v, idx, iid));
    }

//    event handler
    private void onItemSelected(AdapterView<?> parent, View v,
                                int idx, long iid) {
        // Only the index changes; the checked flags of the RadioItems stay as setItems received
        // them.
        selectedIndex = idx;
        adapter.notifyDataSetChanged();
    }

//    others
    public final void setItems(ArrayList<RadioItem> infos) {
        items.clear();
        items.addAll(infos);
        selectedIndex = -1;
        
        // When several items are checked the last one wins: flags false, true, true give index 2,
        // and when none is checked the index stays -1.
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).checked) {
                selectedIndex = i;
            }
        }
        
        adapter.notifyDataSetChanged();
    }

//    view holder
    public final class ItemViewHolder {
        /**
         * Holds the title, the summary and the radio button of one row layout.
         */
        public final TextView titleView, summaryView;
        public final RadioButton checkBox;

        public ItemViewHolder(View view) {
            titleView = view.findViewById(R.id.title);
            summaryView = view.findViewById(R.id.txt_summary);
            checkBox = view.findViewById(R.id.radio_button);
        }
    }
}
