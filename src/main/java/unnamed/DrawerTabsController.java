/*
 * Pager adapter for the drawer's two tabs, a device list and a scan page, attached to a
 * NavigationTabStrip. PagerPageListener records the selected page in currentPage, and
 * DrawerStateListener reacts when the drawer opens or closes. Both call updateDrawerLock, so the
 * end drawer cannot be swiped shut while the second page is shown. DrawerEventListener calls
 * refreshCurrentPage and isMainDrawerOpen when the drawer opens.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.gigamole.navigationtabstrip.NavigationTabStrip;

public class DrawerTabsController extends FragmentPagerAdapter {
    private static final String TAG = "dew";
    /**
     * Fixed size of two; getCount returns this length and getItem indexes it directly, so the
     * valid positions are 0 and 1.
     */
    ListFragmentBase[] pageFragments = new ListFragmentBase[2];
    /**
     * Updated only by PagerPageListener on selection, and read by updateDrawerLock; starts at the
     * first page.
     */
    int currentPage = 0;
    DrawerLayout drawerLayout;
    private NavigationTabStrip tabStrip;
    private DrawerController controller;
    public ViewPager pager;

    public DrawerTabsController(Context context, FragmentManager host, DrawerLayout drawerLayout, DrawerController controller) {
        super(host);
        this.drawerLayout = drawerLayout;
        this.controller = controller;
        View view = drawerLayout.findViewById(R.id.drawer_tabs);
        this.tabStrip = view.findViewById(R.id.drawer_tab_strip);
        this.pager = view.findViewById(R.id.drawer_pager);

        this.pager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.drawer_pager_margin));
        this.pager.setPageMarginDrawable(R.color.drawer_pager_margin);

        // The strip stays hidden while it is being attached to the pager and is shown once that is
        // done.
        this.tabStrip.setVisibility(View.GONE);
        this.pager.setAdapter(this);

        // attach the tab strip to the pager
        NavigationTabStrip strip = this.tabStrip;
        ViewPager viewPager = this.pager;
        if (viewPager == null) {
            strip.b = false;
        } else if (!viewPager.equals(strip.a)) {
            if (strip.a != null) {
                strip.a.mOnPageChangeListener = null;
            }
            // Throws unless the pager already has its adapter: pager.setAdapter(this) above runs first.
            if (viewPager.mAdapter == null) {
                throw new IllegalStateException("ViewPager does not provide adapter instance.");
            }
            strip.b = true;
            strip.a = viewPager;
            strip.a.addOnPageChangeListener(strip);
            strip.a();
            strip.postInvalidate();
        }
        this.tabStrip.setVisibility(View.VISIBLE);

        // DeviceListFragment gets this controller; this order makes page 0 the device list and
        // page 1 the scan page.
        this.pageFragments[0] = DeviceListFragment.newInstance(this);
        this.pageFragments[1] = new ScanFragment();
        this.pager.addOnPageChangeListener(new PagerPageListener(this));
        drawerLayout.addDrawerListener(new DrawerStateListener(this));
    }

    @Override
    public final Fragment getItem(int position) {
        return this.pageFragments[position];
    }

    @Override
    public final int getCount() {
        return this.pageFragments.length;
    }

    public final void refreshCurrentPage() {
        // Uses the pager's own current item rather than currentPage, so it follows the pager even
        // before any selection callback has updated currentPage.
        this.pageFragments[this.pager.currentItem].onShown();
    }

    public final boolean isMainDrawerOpen() {
        // True only when the end drawer is open and the main drawer is the current screen.
        return this.drawerLayout.isDrawerOpen(GravityCompat.END)
                && ScreenNavigator.current() == Screen.MAIN_DRAWER;
    }

    // keeps the end drawer locked open while a page other than the first one is shown
    static void updateDrawerLock(DrawerTabsController controller) {
        // For example, with the end drawer open on page 1 it is locked open; on page 0, or with
        // the drawer closed, it is unlocked.
        if (controller.drawerLayout.isDrawerOpen(GravityCompat.END) && controller.currentPage != 0) {
            controller.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, GravityCompat.END);
            return;
        }
        controller.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
    }
}
