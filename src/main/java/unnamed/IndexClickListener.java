/*
 * Callback that receives the position of a clicked item.
 */
package unnamed;

public interface IndexClickListener {
    void click(int index);
}
