// Stand-in for the AnyThink ad SDK's ATSplashAd, written from this app's callers (APAdManager); not the real SDK.
// loadAd fills at once: onAdLoaded(true) fires synchronously.
package com.anythink.splashad.api;

import android.content.Context;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null)
            listener.onAdLoaded(true);
    }
}
