// Stands in for the iosched sample's SlidingTabLayout: a scrolling row of tabs, one per pager page, with
// the selected one underlined; a tab tap turns the pager's page.
package libs.com.google.samples.apps.iosched.ui.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    public boolean distributeEvenly;
    private final TabStrip tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is used here, while the library cycles through all of them, giving
        // tab i colours[i % count].
        tabStrip.paint.setColor(colors[0]);
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // A null pager throws here, while the library skips the listener and tabs when given null.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updateTabs();
    }

    /** Builds one tab for each page of the pager's adapter. */
    public void updateTabs() {
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.mAdapter == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < viewPager.mAdapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(viewPager.mAdapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            if (distributeEvenly) {
                tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            } else {
                tabStrip.addView(tab);
            }
        }
        select(viewPager.currentItem);
    }

    private void select(int position) {
        tabStrip.selected = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    private static final class TabStrip extends LinearLayout {
        final Paint paint = new Paint();
        int selected;
        private final float thickness;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0xFF1E88E5);
            thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(selected);
            if (tab != null) {
                canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
