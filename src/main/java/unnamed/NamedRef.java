/*
 * Immutable pair of a name and the owner key it belongs to.
 */
package unnamed;

public final class NamedRef {
    public final String name;

    public final KeyBytes owner;

    public NamedRef(String name, KeyBytes owner) {
        this.name = name;
        this.owner = owner;
    }
}
