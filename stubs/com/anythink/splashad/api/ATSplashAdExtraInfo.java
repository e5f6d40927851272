// Stand-in for the AnyThink ad SDK's ATSplashAdExtraInfo, written from this app's callers (APAdManager); not the real SDK.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
