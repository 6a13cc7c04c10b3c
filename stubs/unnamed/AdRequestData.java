// Stand-in for the Google Mobile Ads (AdMob) ad request and its builder.
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The Builder collects test device ids and per-adapter extras bundles; build copies both
 * collections into the request.
 */
public final class AdRequestData {
    public final Set<String> testDevices;
    public final Map<Class<?>, Bundle> networkExtras;

    AdRequestData(Builder builder) {
        testDevices = new HashSet<>(builder.testDevices);
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static final class Builder {
        final Set<String> testDevices = new HashSet<>();
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequestData build() {
            return new AdRequestData(this);
        }
    }
}
