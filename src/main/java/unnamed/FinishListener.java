/*
 * Single callback, finished(), with no arguments and no result.
 */
package unnamed;

public interface FinishListener {
    void finished();
}
