/*
 * Groups fragment cards, links and child bundles, so bundles can nest; the three lists are stored
 * as passed, without copying.
 */
package unnamed;

import android.app.Fragment;

import java.util.List;

public final class ContentBundle {

    final List<Fragment> cards;
    final List<ContentBundle> children;
    final List<Link> links;

    ContentBundle(List<Fragment> cards, List<ContentBundle> children, List<Link> links) {
        this.cards = cards;
        this.children = children;
        this.links = links;
    }

}
