/*
 * Callback that receives the position of the single checked item.
 */
package unnamed;

public interface OnSingleCheckedListener {
    void onChecked(int position);
}
