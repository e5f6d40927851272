// Helper of the stand-in for the AnyThink ad SDK (no such class in the real SDK): the placement ids
// a load has filled, one shared set per ad kind, so every new ad object for an id sees the cache.
package com.anythink.core.api;

import java.util.HashSet;
import java.util.Set;

public final class FilledAds {
    public static final Set<String> INTERSTITIAL = new HashSet<>();
    public static final Set<String> REWARD = new HashSet<>();
    public static final Set<String> NATIVE = new HashSet<>();

    private FilledAds() {
    }
}
