// Stand-in for the AnyThink ad SDK's ATAdInfo, written from this app's callers (APAdManager); not the real SDK.
package com.anythink.core.api;

public class ATAdInfo {
}
