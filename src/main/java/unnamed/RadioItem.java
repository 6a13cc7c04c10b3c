/*
 * Holds a list row's title and subtitle, plus a mutable checked flag and a tag.
 */
package unnamed;

public final class RadioItem {
    final String title;
    final String subtitle;
    public boolean checked;
    public Object tag;

    public RadioItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
