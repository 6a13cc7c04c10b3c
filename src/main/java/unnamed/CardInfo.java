/*
 * Holds a card's index, the total card count and its data, and turns the index and count into a
 * string map for tracking.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final public class CardInfo {
  final int index;
  private final int count;
  final CardData cardData;

  CardInfo(int index, int count, CardData cardData) {
    this.index = index;
    this.count = count;
    this.cardData = cardData;
  }

  final public Map<String, String> trackingParams() {
    Map<String, String> params = new HashMap<>();
    // Each call builds a new map. For index 2 of 5, it holds cardind "2" and cardcnt "5".
    params.put("cardind", "" + index);
    params.put("cardcnt", "" + count);
    return params;
  }
}
