// Stands in for the Audience Network SDK's action waiting on a click of the first carousel card.
package unnamed;

public interface FirstCardAction {
    boolean isPending();

    void perform();
}
