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

/**
 * Two-page pager in the drawer: the device list is first and the scan page second. The page count
 * always equals pageFragments.length.
 */
public class DrawerTabsController extends FragmentPagerAdapter {
    private static final String TAG = "dew";
    ListFragmentBase[] pageFragments = new ListFragmentBase[2];
    int currentPage = 0;
    DrawerLayout drawerLayout;
    private NavigationTabStrip tabStrip;
    private DrawerController controller;
    public ViewPager pager;

    public DrawerTabsController(Context context, FragmentManager host, DrawerLayout drawerLayout, DrawerController controller) {
        super(host);
        this.drawerLayout = drawerLayout;
        this.controller = controller;
        View view = drawerLayout.findViewById(2131230865);
        this.tabStrip = (NavigationTabStrip) view.findViewById(2131230866);
        this.pager = (ViewPager) view.findViewById(2131230867);

        this.pager.c(context.getResources().getDimensionPixelSize(2131099749));
        this.pager.d(2131034215);

        // The strip stays hidden while it is being attached and is shown again afterwards.
        this.tabStrip.setVisibility(View.GONE);
        this.pager.a(this);

        // attach the tab strip to the pager
        NavigationTabStrip strip = this.tabStrip;
        ViewPager viewPager = this.pager;
        // A null pager marks the strip as unattached. Passing the pager it already holds does
        // nothing.
        if (viewPager == null) {
            strip.b = false;
        } else if (!viewPager.equals(strip.a)) {
            // The previous pager's link back to the strip is cleared before rebinding.
            if (strip.a != null) {
                strip.a.p = null;
            }
            // Throws unless the pager already has its adapter, so pager.a(this) above must run
            // first.
            if (viewPager.c == null) {
                throw new IllegalStateException("ViewPager does not provide adapter instance.");
            }
            strip.b = true;
            strip.a = viewPager;
            strip.a.a(strip);
            strip.a();
            strip.postInvalidate();
        }
        this.tabStrip.setVisibility(View.VISIBLE);

        // Page 0 is the one updateDrawerLock leaves unlocked.
        this.pageFragments[0] = DeviceListFragment.newInstance(this);
        this.pageFragments[1] = new ScanFragment();
        this.pager.a(new PagerPageListener(this));
        drawerLayout.a(new DrawerStateListener(this));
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
        this.pageFragments[this.pager.currentItem].onShown();
    }

    public final boolean isMainDrawerOpen() {
        // 8388613 is GravityCompat.END. True only when the end drawer is open and the main drawer
        // is the current screen.
        return this.drawerLayout.d(8388613)
                && ScreenNavigator.current() == Screen.MAIN_DRAWER;
    }

    // keeps the end drawer locked open while a page other than the first one is shown
    static void updateDrawerLock(DrawerTabsController controller) {
        if (controller.drawerLayout.d(GravityCompat.END) && controller.currentPage != 0) {
            controller.drawerLayout.a(DrawerLayout.LOCK_MODE_LOCKED_OPEN, GravityCompat.END);
            return;
        }
        // Every other case, including a closed end drawer, unlocks it.
        controller.drawerLayout.a(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
    }
}
