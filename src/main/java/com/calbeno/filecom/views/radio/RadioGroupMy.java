package com.calbeno.filecom.views.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of radio buttons where at most one is checked; the checked one is known by its
 * index among the buttons.
 */
public class RadioGroupMy extends LinearLayout {
    public final List<RadioButton> items = new ArrayList<>();
    public int checkedIndex = -1;
    public OnCheckedChangeListener onCheckedChangeListener;

    public RadioGroupMy(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioButton) {
            int position = items.size();
            items.add((RadioButton) child);
            child.setOnClickListener(v -> check(position));
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Checks the item at index, unchecks the others and tells the listener.
     */
    public void check(int index) {
        int previous = checkedIndex;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
        checkedIndex = index;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(index, previous);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index, int previous);
    }
}
