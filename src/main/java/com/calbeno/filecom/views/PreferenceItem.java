/*
 * Settings row with a title, a summary, an icon and an optional checkbox, all configured from XML
 * attributes. Every constructor runs readAttributes, which loads the texts, colors, sizes, icon
 * and checkable/checked flags, inflates the layout and applies them. In checkable mode a click
 * toggles the checkbox and reports the new value to changeListener; otherwise it reports the view
 * id to clickListener. setOnClickListener is overridden to do nothing, so clicks only arrive
 * through the ripple layout.
 */
package com.calbeno.filecom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import unnamed.R;
import unnamed.IndexClickListener;
import unnamed.ContextCompatHelper;

public class PreferenceItem extends FrameLayout {
    private TextView titleView, summaryView;
    private ImageView iconView;
    private MaterialRippleLayout rippleLayout;

    private int enabledTitleColor, disabledTitleColor, enabledSummaryColor, disabledSummaryColor;
    private boolean clickedOnce = false, checkable = false;
    /**
     * Time of the last click passed to clickListener; onItemClick uses it to drop repeat clicks
     * within 400 ms.
     */
    private long lastClickTime = 0;

    public CheckBox checkBox;
    public IndexClickListener clickListener;
    public OnCheckChangeListener changeListener;

    public PreferenceItem(Context context) {
        super(context);
        readAttributes(null);
    }

    public PreferenceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public PreferenceItem(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PreferenceItem, 0, 0);

        String title = a.getString(8),
                summary = a.getString(1);
        // Colors and sizes fall back to the pref_* resources when their attributes are missing,
        // and checkable keeps its field default of false.
        enabledTitleColor = a.getColor(9,
                ContextCompatHelper.getColor(getContext(),
                        R.color.pref_title));
        enabledSummaryColor = a.getColor(10,
                ContextCompatHelper.getColor(getContext(),
                        R.color.pref_summary));
        // getDimension returns pixels, which is why the sizes are applied later with
        // COMPLEX_UNIT_PX.
        float titleTextSize = a.getDimension(2,
                getResources().getDimension(R.dimen.pref_title_text_size)),
                summaryTextSize;

        summaryTextSize = a.getDimension(4,
                getResources().getDimension(R.dimen.pref_summary_text_size));

        disabledTitleColor = a.getColor(5,
                ContextCompatHelper.getColor(getContext(),
                        R.color.pref_title_disabled));
        disabledSummaryColor = a.getColor(3,
                ContextCompatHelper.getColor(getContext(),
                        R.color.pref_summary_disabled));

        int iconResId = a.getResourceId(6,
                android.R.color.transparent);
        checkable = a.getBoolean(7, checkable);
        boolean checked = a.getBoolean(0, false);

        a.recycle();
        // The child views are looked up only after inflation, so none of them can be used before
        // this point.
        LayoutInflater.from(getContext()).inflate(R.layout.view_preference_item, this, true);

        rippleLayout = findViewById(R.id.pref_ripple);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.pref_summary);
        iconView = findViewById(R.id.icon);
        checkBox = findViewById(R.id.pref_checkbox);

        rippleLayout.setOnClickListener(v -> onItemClick(v));
        
        setTitle(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        setSummary(summary);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, summaryTextSize);
        checkBox.setChecked(checked);
        iconView.setImageResource(iconResId);

        updateCheckState();
        updateEnabledState();
    }

    private void updateCheckState() {
        if(checkable) {
            checkBox.setVisibility(View.VISIBLE);
            // The icon becomes INVISIBLE rather than GONE, so it keeps its space in the row while
            // the checkbox shows.
            iconView.setVisibility(INVISIBLE);
        }
        else {
            checkBox.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    private void updateEnabledState() {
        if(isEnabled()) {
            titleView.setTextColor(enabledTitleColor);
            summaryView.setTextColor(enabledSummaryColor);

            // Icon alpha is changed only in non-checkable mode, because a checkable row hides the
            // icon.
            if(!checkable) iconView.setAlpha(1f);
            rippleLayout.a(7);
        }
        else {
            titleView.setTextColor(disabledTitleColor);
            summaryView.setTextColor(disabledSummaryColor);

            if(!checkable) iconView.setAlpha(0.4f);
            rippleLayout.a(0);
        }
        rippleLayout.b = isEnabled();
    }

    public final void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The checkbox follows the row's enabled state only in checkable mode.
        if(checkable) checkBox.setEnabled(enabled);
        updateEnabledState();
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void resetTitle() {
        titleView.setText(R.string.pref_default_title);
    }

    private void setSummary(String summary) {
        // A null or empty summary hides the summary line; setText still runs, so the view holds
        // the given text.
        if(summary == null || summary.length() == 0)
            summaryView.setVisibility(View.GONE);
        else summaryView.setVisibility(VISIBLE);
        summaryView.setText(summary);
    }

    public final void resetSummary() {
        summaryView.setText(R.string.pref_default_summary);
        summaryView.setVisibility(VISIBLE);
    }

    public final void setIconResource(int iconResId) {
        iconView.setImageResource(iconResId);
    }

    private void onItemClick(View v) {
        long currentTime = System.currentTimeMillis();
        // ignore clicks that follow the last one within 400 ms
        if(!clickedOnce && lastClickTime > currentTime
                - 400L) return;
        
        if(checkable) {
            if(isEnabled()) {
                // A disabled checkable row ignores the click. The checkbox is set before the
                // listener runs, so the listener sees the new state already applied.
                boolean newValue = !checkBox.isChecked();
                if(changeListener == null) checkBox.setChecked(newValue);
                else {
                    checkBox.setChecked(newValue);
                    changeListener.onCheckChanged(getId(), newValue);
                }
            }
        }
        else if(clickListener != null) {
            lastClickTime = currentTime;
            clickListener.click(getId());
        }
    }

    /**
     * Base class with an empty default method; subclasses override onCheckChanged to receive the
     * row id and the new checked value.
     */
    public static class OnCheckChangeListener {
        protected void onCheckChanged(int prefId, boolean newValue) {}
    }

    /**
     * Discards any listener; clicks go through the ripple layout to clickListener or
     * changeListener instead.
     */
    @Override
    @Deprecated
    public void setOnClickListener(View.OnClickListener l) { }
}
