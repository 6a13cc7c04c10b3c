package unnamed;

/**
 * 用于控制选择状态
 */
final class CardSelectListener implements CardItemView.OnSelectedListener {
  final CardCarouselListener c;

  /**
   * Settles the chosen card, then advances: horizontally one past the first completely visible
   * card unless at the last card,
   * vertically to the next eligible card after index.
   */
  @Override
  public final void onSelected(int index) {
    c.setSettled(index, true);

    if (c.isHorizontal()) {
      int position = c.layoutManager.findFirstCompletelyVisibleItemPosition();
      if (position != -1 && position < c.cards.size() - 1) {
        c.smoothScrollTo(position + 1);
      }
    } else {
      CardItemView next = c.findCenteredCard(index + 1, c.layoutManager.findLastVisibleItemPosition(), false);
      if (next != null) {
        next.activate();
        c.smoothScrollTo(((Integer) next.getTag(R.id.cards_position_tag)).intValue());
      }
    }
  }

  CardSelectListener(CardCarouselListener c) {
    this.c = c;
  }
}
