// Stands in for the support library's ViewPager: shows one page of its adapter at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import android.support.v13.app.FragmentPagerAdapter;

public class ViewPager extends FrameLayout {
    /** OnPageChangeListener */
    public interface e {
        /** onPageSelected */
        void a(int position);

        /** onPageScrolled */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageScrollStateChanged */
        void b(int state);
    }

    /** The adapter. */
    public FragmentPagerAdapter c;
    public int currentItem;
    /** A listener of its own beside the added ones. */
    public e p;
    private final ArrayList<e> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setPageMargin: one page shows at a time, so no margin shows between pages. */
    public void c(int marginPixels) {
    }

    /** setPageMarginDrawable: see c(int). */
    public void d(int resId) {
    }

    /** setAdapter: as the library's pager, a pager not yet attached fills its page when it is. */
    public void a(FragmentPagerAdapter adapter) {
        c = adapter;
        currentItem = 0;
        if (isAttachedToWindow()) {
            populate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    /** addOnPageChangeListener */
    public void a(e listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (c == null || item < 0 || item >= c.getCount() || item == currentItem) {
            return;
        }
        currentItem = item;
        populate();
        ArrayList<e> all = new ArrayList<>(listeners);
        if (p != null) {
            all.add(p);
        }
        for (e listener : all) {
            listener.a(item, 0f, 0);
            listener.a(item);
        }
    }

    public void populate() {
        if (c != null) {
            currentItem = Math.max(0, Math.min(currentItem, c.getCount() - 1));
            c.showPage(this, currentItem);
        }
    }
}
