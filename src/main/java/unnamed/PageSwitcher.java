/*
 * Pager adapter over the FileBrowserFragment pages of one DevicePanel. setPages replaces the whole
 * list and notifies the pager, and getItem and getCount read from that list.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the browser pages of the panel's session, one page per volume.
 */
public class PageSwitcher extends FragmentPagerAdapter {
    private static final String TAG = "dlc";

    final DevicePanel owner;
    public final ViewPager viewPager;
    private final ArrayList<FileBrowserFragment> pages = new ArrayList<>();

    PageSwitcher(DevicePanel owner, FragmentManager manager, ViewPager viewPager) {
        super(manager);
        this.owner = owner;
        this.viewPager = viewPager;
        // The adapter binds itself to the pager on construction.
        viewPager.setAdapter(this);
    }

    public final List<FileBrowserFragment> getPages() {
        // Returns the live list itself. Edits made through it skip notifyDataSetChanged, unlike
        // setPages.
        return pages;
    }

    final void setPages(List<FileBrowserFragment> items) {
        // The list is cleared and refilled in place before notifying, so the pager re-queries the
        // count and items against the new contents.
        pages.clear();
        pages.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public final Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }
}
