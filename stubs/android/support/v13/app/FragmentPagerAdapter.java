// Stands in for the support library's FragmentPagerAdapter (support-v13, over platform fragments).
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;
    private final ArrayList<Fragment> added = new ArrayList<>();
    public ViewPager pager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.populate();
        }
    }

    /**
     * Adds the page at position to the pager when it is first shown and hides every other page;
     * pages the adapter no longer holds are removed.
     */
    public final void showPage(ViewPager pager, int position) {
        this.pager = pager;
        ArrayList<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            // getItem runs for every position on each showPage in this stub, unlike the library's
            // adapter, which calls it only when no fragment is stored yet for that position.
            pages.add(getItem(i));
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment page : new ArrayList<>(added)) {
            if (!pages.contains(page)) {
                transaction.remove(page);
                added.remove(page);
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            Fragment page = pages.get(i);
            if (i == position) {
                if (added.contains(page)) {
                    transaction.show(page);
                } else {
                    transaction.add(pager.getId(), page);
                    added.add(page);
                }
            } else if (added.contains(page)) {
                transaction.hide(page);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
