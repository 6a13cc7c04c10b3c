/*
 * Package-private callback invoked once per tick.
 */
package unnamed;

interface TickListener {
    void onTick();
}
