package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 轮播图组件
 */
public final class CarouselView extends qd {
  public CarouselView (Context context) {
    super(context);

    qd.i layoutManager = new LinearLayoutManager(context, 0, false);
    layoutManager.w = true;

    // Calls the superclass directly, because this class's a(...) ignores every call.
    super.a(layoutManager);
  }

  // 布局管理器在构造时固定，忽略外部设置
  @Override
  public final void a(qd.i layoutManager) {

  }

  /**
   * The cast holds because the manager set in the constructor cannot be replaced.
   */
  public final LinearLayoutManager getLayoutManager() {
    return (LinearLayoutManager) super.c();
  }
}
