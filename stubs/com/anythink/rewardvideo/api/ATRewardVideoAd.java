// Stand-in for the AnyThink ad SDK's ATRewardVideoAd, written from this app's callers (APAdManager); not the real SDK.
// A load fills at once: the placement id is cached and onRewardedVideoAdLoaded fires synchronously.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.FilledAds;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return FilledAds.REWARD.contains(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        FilledAds.REWARD.add(placementId);
        if (listener != null)
            listener.onRewardedVideoAdLoaded();
    }
}
