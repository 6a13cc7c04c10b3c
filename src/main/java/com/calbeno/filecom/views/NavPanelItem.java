/*
 * Navigation panel entry with an icon, a title and a subtitle. Its look depends on the public
 * selected flag and on the enabled state. The constructors inflate the layout and then read XML
 * attributes; the one-argument constructor skips the attributes, which leaves a transparent icon
 * and no subtitle. setEnabled refreshes the appearance by itself, but callers that change selected
 * must call updateIcon and updateAppearance.
 */
package com.calbeno.filecom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import unnamed.R;
import unnamed.IndexClickListener;

public class NavPanelItem extends RelativeLayout {
	private MaterialRippleLayout rippleLayout;
	private TextView titleView, subtitleView;
	private ImageView iconView;
	private int disabledAlpha;

	public boolean selected = false;
	private boolean hasSubtitle = false;

	/**
	 * A selectedIconResId of -1 means there is no separate selected icon, so updateIcon keeps
	 * using iconResId.
	 */
	private int iconResId = android.R.color.transparent, selectedIconResId = -1;
	public IndexClickListener clickListener = null;

	public NavPanelItem(Context context) {
		super(context);
		initViews();
	}

	public NavPanelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		readAttributes(attrs);
	}

	public NavPanelItem(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		initViews();
		readAttributes(attrs);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateAppearance();
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.NavPanelItem, 0, 0);
		String title = a.getString(2);
		String summary = a.getString(3);

		iconResId = a.getResourceId(0,
				android.R.color.transparent);
		selectedIconResId = a.getResourceId(1, -1);

		a.recycle();

		titleView.setText(title);
		subtitleView.setText(summary);
		// A null or empty summary counts as no subtitle, so the item keeps its title even when
		// selected.
		hasSubtitle = summary != null && summary.length() != 0;
		updateIcon();
	}

	private void initViews() {
		// Converts an integer percentage to a 0–255 alpha, truncating: a value of 40 gives 40 /
		// 100 × 255 = 102.
		disabledAlpha = (int) (getContext().getResources()
				.getInteger(R.integer.nav_disabled_alpha) / 100f * 0xff);
		LayoutInflater.from(getContext()).inflate(R.layout.view_nav_panel_item, this, true);

		rippleLayout = findViewById(R.id.nav_ripple);
		titleView = findViewById(R.id.nav_title);
		subtitleView = findViewById(R.id.nav_subtitle);
		iconView = findViewById(R.id.icon);

		rippleLayout.setOnClickListener(v -> onItemClick(v));

		updateAppearance();
	}

	private void onItemClick(View v) {
		// Clicks are ignored while the item is disabled or when no listener is set; otherwise the
		// listener gets this view's id.
		if(!isEnabled() || clickListener == null)
			return;
		clickListener.click(getId());
	}

	public final void updateIcon() {
		if(!selected || selectedIconResId == -1)
			iconView.setImageResource(iconResId);
		else iconView.setImageResource(selectedIconResId);
	}

	public final void updateAppearance() {
		rippleLayout.b = isEnabled();
		// A selected item with a subtitle swaps its title for the subtitle; in every other case
		// only the title shows.
		if(selected && hasSubtitle) {
			titleView.setVisibility(GONE);
			subtitleView.setVisibility(VISIBLE);
		} else { 
			titleView.setVisibility(VISIBLE);
			subtitleView.setVisibility(GONE);
		}
		
		// Disabled items are dimmed to 0.25 whether or not they are selected; enabled items are
		// fully opaque when selected and 0.54 otherwise.
		if(!isEnabled()) {
			titleView.setAlpha(0.25f);
			subtitleView.setAlpha(0.25f);
			iconView.setAlpha(0.25f);
		} else {
			titleView.setAlpha(selected ? 1f : 0.54f);
			subtitleView.setAlpha(selected ? 1f : 0.54f);
			iconView.setAlpha(selected ? 1f : 0.54f);
		}
	}
}
