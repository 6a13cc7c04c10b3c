// Stands in for the Audience Network SDK's carousel card data.
package unnamed;

public class CardData {
    final Config config = new Config();

    static final class Config {
        boolean enabled;
    }
}
