/*
 * Drives card activation and dimming in a carousel from RecyclerView scroll callbacks. On each
 * scroll, the first and last visible cards are deactivated when less than 15% shown. In horizontal
 * mode, cards are also set to full or half alpha. On the first scroll and whenever scrolling goes
 * idle, the first unsettled, mostly visible activatable card is activated unless autoSnap is off.
 * settledPositions, filled by the select listener, keeps handled cards from being picked again
 * until they scroll mostly out of view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 滚动状态监听器
 */
public final class CardCarouselListener extends RecyclerView.OnScrollListener {
  final FirstCardAction cardPager;
  final LinearLayoutManager layoutManager;

  /**
   * Set true only on the first onScrolled call and on each idle state, and cleared at the start of
   * every other onScrolled.
   */
  boolean isScrolling;
  CardPaging.PositionListener pageListener;
  List<CardInfo> cards;
  private final RecyclerView.SmoothScroller smoothScroller;
  /**
   * Positions passed to setSettled(i, true); findCenteredCard skips them.
   */
  private final Set<Integer> settledPositions = new HashSet<>();
  /**
   * Cleared by the first onScrolled pass that meets an activatable card, so scaleState is set only
   * once.
   */
  private boolean initialPending = true;
  private boolean needsInit = true;
  boolean autoSnap = true;
  int pendingPosition = -1;
  private final int orientation;

  final void smoothScrollTo(int pos) {
    smoothScroller.g = pos;
    layoutManager.startSmoothScroll(smoothScroller);
  }

  // 列表滚动时调用
  @Override public final void onScrolled(RecyclerView rv, int dx, int dy) {
    super.onScrolled(rv, dx, dy);
    isScrolling = false;

    if (needsInit) {
      isScrolling = true;
      selectInitialCard();
      needsInit = false;
    }

    // The edge cards are checked first, so any below 15% visible are deactivated before the loop.
    // In horizontal mode they are also dimmed.
    int firstPos = layoutManager.findFirstVisibleItemPosition();
    int lastPos = layoutManager.findLastVisibleItemPosition();
    updateCardAt(firstPos);
    updateCardAt(lastPos);

    for (int i = firstPos; i <= lastPos; i++) {
      CardItemView cardView = (CardItemView) layoutManager.findViewByPosition(i);
      boolean visible = isMostlyVisible(cardView);

      if (visible) {
        updateCard(cardView, true);
      }

      // Only the first activatable card met while initialPending is true sets scaleState: 1 if its
      // config is enabled, otherwise 0.
      boolean shouldUpdateAlpha = initialPending && cardView.activatable;
      if (shouldUpdateAlpha) {
        initialPending = false;
      }

      if (shouldUpdateAlpha) {
        CardInfo card = cards.get((Integer) cardView.getTag(R.id.cards_position_tag));
        scaleState.setAlpha(card.cardData.config.enabled ? 1 : 0);
      }
    }

    // When findFirstCompletelyVisibleItemPosition() reports -1, the edge in the scroll direction is reported instead: firstPos for dx <
    // 0, otherwise lastPos.
    if (isHorizontal() && pageListener != null) {
      int position = layoutManager.findFirstCompletelyVisibleItemPosition();
      if (position != -1) {
        pageListener.onPositionChanged(position);
      } else {
        position = dx < 0 ? firstPos : lastPos;
        pageListener.onPositionChanged(position);
      }
    }
  }

  private void selectInitialCard() {
    if (!autoSnap) {
      return;
    }

    CardItemView centered =
        findCenteredCard(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), true);
    if (centered != null) {
      centered.activate();
    }
  }

  /**
   * Returns the first activatable card in firstPos..lastPos that is at least 15% visible and not
   * settled. When strict, it must also pass isWithinBounds. Returns null if any card in the range
   * is already active, even after a candidate was found.
   */
  final CardItemView findCenteredCard(
      int firstPos, int lastPos, boolean strict) {
    CardItemView selected = null;
    for (int i = firstPos; i <= lastPos; i++) {
      CardItemView cardView = (CardItemView) layoutManager.findViewByPosition(i);

      // 已有卡片处于激活状态时不再选择
      if (cardView.isActive()) {
        return null;
      }

      boolean visible = isMostlyVisible(cardView);

      if (selected == null && cardView.activatable && visible
          && !settledPositions.contains(i)) {
        if (!strict || isWithinBounds(cardView)) {
          selected = cardView;
        }
      }

      // Clearing the settled mark once a card is mostly hidden lets it be chosen again after it
      // scrolls back.
      if (cardView.activatable && !visible) {
        setSettled(i, false);
      }
    }
    return selected;
  }

  public final CardItemView.EventListener attachListener = new CardAttachListener(this);
  public final CardItemView.AlphaHolder scaleState = new CardAlphaHolder(this);
  public final CardItemView.OnSelectedListener selectListener = new CardSelectListener(this);

  CardCarouselListener(
      CarouselView rv, int orientation,
      List<CardInfo> cards, FirstCardAction pager) {

    this.layoutManager = rv.getLayoutManager();
    this.orientation = orientation;
    this.cards = cards;
    this.cardPager = pager;

    Context context = rv.getContext();
    smoothScroller = new LinearSmoothScroller(context);

    rv.addOnScrollListener(this);
  }

  /**
   * Alpha changes only in horizontal mode, but deactivation applies in both orientations.
   */
  private void updateCard(CardItemView card, boolean enabled) {
    if (isHorizontal()) {
      setCardAlpha(card, enabled);
    }

    if (!enabled && card.isActive()) {
      card.deactivate();
    }
  }

  private static void setCardAlpha(View cardView, boolean enabled) {
    float active = 1.0f;
    float inactive = 0.5f;
    cardView.setAlpha(enabled ? active : inactive);
  }

  /**
   * True when the card's right edge lies within 1.3 card widths of the parent's left. With width
   * 100, x 20 gives an end of 120, which is within 130; x 40 gives 140 and fails.
   */
  private static boolean isWithinBounds(CardItemView cardView) {
    int maxWidth = (int) (cardView.getWidth() * 1.3f);
    int cardEnd = (int) (cardView.getX() + cardView.getWidth());
    return cardEnd <= maxWidth;
  }

  /**
   * Compares the on-screen width with the full width. A 200-pixel card showing 30 pixels gives
   * 0.15 and counts; showing 29 pixels does not.
   */
  private static boolean isMostlyVisible(View cardView) {
    Rect globalVisibleRect = new Rect();
    cardView.getGlobalVisibleRect(globalVisibleRect);

    float autoSnapThreshold = 0.15f;
    float actualVisibleRatio = (float) globalVisibleRect.width() / cardView.getWidth();
    return actualVisibleRatio >= autoSnapThreshold;
  }

  private void updateCardAt(int index) {
    CardItemView cardView = (CardItemView) layoutManager.findViewByPosition(index);
    boolean visible = isMostlyVisible(cardView);
    if (visible) {
      return;
    }

    boolean enabled = false;
    updateCard(cardView, enabled);
  }

  final void setSettled(int i, boolean settled) {
    if (settled) {
      settledPositions.add(i);
    } else {
      settledPositions.remove(i);
    }
  }

  // 滚动状态变化时调用
  @Override public final void onScrollStateChanged(RecyclerView rv, int newState) {
    super.onScrollStateChanged(rv, newState);

    // 0 is RecyclerView's idle state, so each settle re-runs the activation check.
    int idle = 0;
    if (newState == idle) {
      isScrolling = true;
      selectInitialCard();
    }
  }

  final boolean isHorizontal() {
    int horizontal = 1;
    return orientation == horizontal;
  }
}
