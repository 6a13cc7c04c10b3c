package unnamed;

import android.support.v4.view.ViewPager;

final class PagerPageListener implements ViewPager.e {
    final DrawerTabsController owner;

    PagerPageListener(DrawerTabsController controller) {
        this.owner = controller;
    }

    @Override
    public final void a(int position) {
        this.owner.pageFragments[position].onShown();
        this.owner.currentPage = position;
        DrawerTabsController.updateDrawerLock(this.owner);
    }

    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void b(int state) {
    }
}
