/*
 * Callback that receives the entered code as a string once input completes.
 */
package unnamed;

public interface CompletionListener {
    void onCompleted(String code);
}
