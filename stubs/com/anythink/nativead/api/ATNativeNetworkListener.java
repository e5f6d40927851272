// Stand-in for the AnyThink ad SDK's ATNativeNetworkListener, written from this app's callers (APAdManager); not the real SDK.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
