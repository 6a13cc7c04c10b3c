/*
 * A RecyclerView whose layout manager is fixed in the constructor to a horizontal, non-reversed
 * LinearLayoutManager. Its setLayoutManager override does nothing, which keeps the cast in
 * getLayoutManager valid.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 轮播图组件
 */
public final class CarouselView extends RecyclerView {
  public CarouselView (Context context) {
    super(context);

    RecyclerView.LayoutManager layoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    layoutManager.w = true;

    // Calls the superclass directly, because this class's setLayoutManager(...) ignores every call.
    super.setLayoutManager(layoutManager);
  }

  // 布局管理器在构造时固定，忽略外部设置
  @Override
  public final void setLayoutManager(RecyclerView.LayoutManager layoutManager) {

  }

  /**
   * Narrows the return type so callers such as CardCarouselListener can use the visible-position
   * lookups directly.
   */
  public final LinearLayoutManager getLayoutManager() {
    return (LinearLayoutManager) super.getLayoutManager();
  }
}
