// Stand-in for the AnyThink ad SDK's ATNative, written from this app's callers (APAdManager); not the real SDK.
// A request fills at once: the placement id is cached and onNativeAdLoaded fires synchronously.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.FilledAds;

import java.util.Collections;
import java.util.List;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        FilledAds.NATIVE.add(placementId);
        if (listener != null)
            listener.onNativeAdLoaded();
    }

    /** One cached ad when this placement has been filled, else an empty list. */
    public List<ATAdInfo> checkValidAdCaches() {
        if (FilledAds.NATIVE.contains(placementId))
            return Collections.singletonList(new ATAdInfo());
        return Collections.emptyList();
    }
}
