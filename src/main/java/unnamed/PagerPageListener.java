/*
 * On page selection, tells the new page it is shown, records it as currentPage and re-applies the
 * end drawer lock; scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

final class PagerPageListener implements ViewPager.OnPageChangeListener {
    final DrawerTabsController owner;

    PagerPageListener(DrawerTabsController controller) {
        this.owner = controller;
    }

    @Override
    public final void onPageSelected(int position) {
        this.owner.pageFragments[position].onShown();
        // currentPage must be set before updateDrawerLock, which reads it to decide the lock.
        this.owner.currentPage = position;
        DrawerTabsController.updateDrawerLock(this.owner);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
