// Stand-in for the AnyThink ad SDK's ATInterstitial, written from this app's callers (APAdManager); not the real SDK.
// A load fills at once: the placement id is cached and onInterstitialAdLoaded fires synchronously.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.FilledAds;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return FilledAds.INTERSTITIAL.contains(placementId);
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        FilledAds.INTERSTITIAL.add(placementId);
        if (listener != null)
            listener.onInterstitialAdLoaded();
    }
}
