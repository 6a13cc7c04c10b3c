// Stands in for the support library's ViewPager: shows one page of its adapter at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import android.support.v13.app.FragmentPagerAdapter;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    public FragmentPagerAdapter mAdapter;
    public int currentItem;
    /** A listener of its own beside the added ones. */
    public OnPageChangeListener mOnPageChangeListener;
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One page shows at a time, so no margin shows between pages. */
    public void setPageMargin(int marginPixels) {
    }

    /** See setPageMargin. */
    public void setPageMarginDrawable(int resId) {
    }

    /** As the library's pager, a pager not yet attached fills its page when it is. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        mAdapter = adapter;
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

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || item == currentItem) {
            return;
        }
        currentItem = item;
        populate();
        ArrayList<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (mOnPageChangeListener != null) {
            all.add(mOnPageChangeListener);
        }
        for (OnPageChangeListener listener : all) {
            listener.onPageScrolled(item, 0f, 0);
            listener.onPageSelected(item);
        }
    }

    public void populate() {
        if (mAdapter != null) {
            currentItem = Math.max(0, Math.min(currentItem, mAdapter.getCount() - 1));
            mAdapter.showPage(this, currentItem);
        }
    }
}
