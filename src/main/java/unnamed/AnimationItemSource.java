/*
 * Marker interface with no members, parameterised by a BannerItem subtype.
 */
package unnamed;

public interface AnimationItemSource<T extends BannerItem> {

}
