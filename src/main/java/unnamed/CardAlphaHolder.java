/*
 * Stores a single alpha value, starting at 0, which CardCarouselListener sets to 1 or 0 from the
 * first activatable card it meets.
 */
package unnamed;

/**
 * 卡片透明度状态保持类
 */
final class CardAlphaHolder implements CardItemView.AlphaHolder {
  final CardCarouselListener c;

  CardAlphaHolder(CardCarouselListener c) {
    this.c = c;
    alpha = 0f;
  }

  private float alpha;

  @Override public final float getAlpha() {
    return alpha;
  }

  @Override public final void setAlpha(float alpha) {
    this.alpha = alpha;
  }
}
