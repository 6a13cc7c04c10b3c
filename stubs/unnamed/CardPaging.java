// Stands in for the Audience Network SDK's carousel paging callbacks.
package unnamed;

public final class CardPaging {

    public interface PositionListener {
        void onPositionChanged(int position);
    }
}
