/*
 * Callback that receives a checked item's position and id.
 */
package unnamed;

public interface OnItemCheckedListener {
    void onChecked(int position, int id);
}
