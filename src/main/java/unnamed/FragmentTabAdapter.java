/*
 * Pager adapter whose pages are the DeviceDetailFragment objects in the public fragments list. The
 * tab strip mirrors that list. Callers edit the list directly, then call notifyDataSetChanged so
 * that both the pager and the tabs refresh.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import libs.com.google.samples.apps.iosched.ui.widget.widget.SlidingTabLayout;

/**
 * One access page per storage in the pager, with a tab each named after the storage.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private static final String TAG = "dgn";
    /**
     * Mutable, shared list. Any change must be followed by notifyDataSetChanged, or the pager and
     * tabs go stale.
     */
    public final ArrayList<DeviceDetailFragment> fragments = new ArrayList<>();
    private final SlidingTabLayout tabLayout;

    public FragmentTabAdapter(FragmentManager manager, SlidingTabLayout tabLayout, ViewPager pager) {
        super(manager);
        this.tabLayout = tabLayout;
        this.pager = pager;
        // The adapter attaches itself to the pager on construction.
        pager.setAdapter(this);
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The tab title is the name of the volume of the fragment at that position.
        return fragments.get(position).volume.name;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The super call runs first, so the pager takes the new count before updateTabs rebuilds
        // the strip. An empty list hides the strip entirely.
        super.notifyDataSetChanged();
        tabLayout.updateTabs();
        tabLayout.setVisibility(fragments.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
