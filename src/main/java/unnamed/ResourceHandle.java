/*
 * Base for a named, versioned resource that subclasses open and close; key joins name and version
 * with a slash, so "img" and "2" give "img/2".
 */
package unnamed;

public abstract class ResourceHandle {

    private final String name;
    public final String version;

    public ResourceHandle(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public final String key() {
        return name + '/' + version;
    }

    public abstract void open();

    public abstract void close();

}
