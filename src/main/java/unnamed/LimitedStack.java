/*
 * Stack whose push silently drops the item, still returning it, once size reaches capacity; with
 * the default capacity of 0, every push is dropped.
 */
package unnamed;

import java.util.Stack;

public final class LimitedStack<T> extends Stack<T> {
    public int capacity = 0;

    public LimitedStack() { }

    @Override
    public final T push(T item) {

        if (capacity > size()) {
            return super.push(item);
        } else {
            return item;
        }
    }
}
