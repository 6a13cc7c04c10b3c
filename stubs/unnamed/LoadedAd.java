// Stands in for the Audience Network SDK's loaded-ad value; no ad is ever loaded here.
package unnamed;

public final class LoadedAd {
}
