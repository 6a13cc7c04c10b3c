// Stands in for the Audience Network SDK's ad adapter.
package unnamed;

public interface AdAdapter {
    void destroy(boolean immediately);
}
