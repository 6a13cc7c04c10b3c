package unnamed;

/**
 * Callback that receives a clicked value of type T.
 */
public interface ValueClickListener<T> {
    void click(T value);
}
