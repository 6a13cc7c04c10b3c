/*
 * Handles card clicks and drag starts for CardCarouselListener. While its isScrolling flag is
 * true, a click turns autoSnap on and a drag start turns it off. A click on position 0 also runs
 * the first-card action if one is pending.
 */
package unnamed;

import android.view.View;

/**
 * 卡片事件监听器
 */
final class CardAttachListener implements CardItemView.EventListener {
  final CardCarouselListener listener;

  @Override public final void onCardClick(View v) {
    CardItemView cardView = (CardItemView) v;
    cardView.handleClick();

    if (listener.isScrolling) {
      listener.autoSnap = true;
    }

    if (listener.cardPager.isPending()) {
      int firstPosition = 0;
      // The position tag is read as an int, so every card view must carry one under this id.
      int cardPosition = (int) cardView.getTag(R.id.cards_position_tag);
      if (cardPosition == firstPosition) {
        listener.cardPager.perform();
      }
    }
  }

  @Override public final void onDragStart() {
    if (listener.isScrolling) {
      listener.autoSnap = false;
    }
  }

  CardAttachListener(CardCarouselListener listener) {
    this.listener = listener;
  }
}
