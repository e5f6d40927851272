/*
 * Wraps the AnyThink ad SDK for splash, reward video, interstitial and native placements. Each
 * load method builds a fresh SDK ad object for the placement key, gives it a listener that
 * forwards some SDK events to a YResultCallBack, and then starts the request. Ad info passed to
 * the callback is built by YATAdInfoFactory. The isAdReady checks also build a new SDK object on
 * every call and ask it whether the placement has a cached ad. A lazily created singleton holds no
 * further state, and DIHandler offers a reflection proxy that forwards interface calls to a
 * delegate.
 */
package com.talrevo.luck.ext;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.talrevo.base.ybuts.StringUtils;
import com.talrevo.luck.listener.YResultCallBack;
import com.talrevo.luck.mode.YATAdInfoFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * 广告缓存池
 */
public class APAdManager {

    /**
     * Created on the first getInstance call; the class keeps no other fields, so the instance
     * carries no ad state.
     */
    private static APAdManager adManager;

    public static APAdManager getInstance(){
        if(adManager==null){
            adManager= new APAdManager();
        }
        return adManager;
    }





    /**
     * 检查插屏广告广告源是否有缓存
     */
    public Boolean isAdReadyForInterstitial(String id, Context context) {
        // A new object is made on every call, and the answer comes from isAdReady on it for
        // placement id; unlike the native check, context and id are not tested first.
        ATInterstitial mInterstitialAd = new ATInterstitial(context, id);
        return mInterstitialAd.isAdReady();
    }

    /**
     * 检查激励广告广告源是否有缓存
     */
    public Boolean isAdReadyForReward(String id, Context context) {
        ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(context, id);
        return mRewardVideoAd.isAdReady();

    }

    /**
     * 检查原生广告广告源是否有缓存
     */
    public Boolean isAdReadyForNative(String key, Context context) {
        if (context == null || StringUtils.isEmpty(key))
            return false;
        // The listener is empty because no request is made; the object is used only to query
        // cached ads.
        ATNative atNative = new ATNative(context, key, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {

            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {

            }
        });
        // A null cache list counts as not ready; otherwise any non-empty list means ready.
        if (atNative.checkValidAdCaches() == null)
            return false;
        return !atNative.checkValidAdCaches().isEmpty();
    }


    /**
     * 开屏广告
     */
    public void loadSplash(final Activity context, final String key, YResultCallBack splashPreloaderListener) {
        // A null context or empty key returns without any callback, so the caller gets neither
        // success nor failure; the other load methods behave the same.
        if (context == null || StringUtils.isEmpty(key))
            return;
        ATSplashAd splashAd = new ATSplashAd(context, key, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isLoaded) {
                Log.e("APAdManager-", "广告 onAdLoaded");
                // The isLoaded flag is ignored, so any onAdLoaded reports success for the key.
                splashPreloaderListener.onAdLoadSuccess(key);
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout is reported through onFail with a null AdError, which separates it
                // from onNoAdError below.
                splashPreloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key,null));
                Log.e("APAdManager-", "广告 onAdLoadTimeout");
            }

            @Override
            public void onNoAdError(AdError adError) {
                splashPreloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key,adError));
                Log.e("APAdManager-", "广告 onNoAdError");
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                splashPreloaderListener.onAdShow(key,YATAdInfoFactory.Companion.create(key,atAdInfo));
                Log.e("APAdManager-", "广告 onAdShow");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                // Dismissal is reported as onAdClose; clicks are not forwarded.
                splashPreloaderListener.onAdClose(key,YATAdInfoFactory.Companion.create(key,atAdInfo));
                Log.e("APAdManager-", "广告 onAdDismiss");
            }
        }, 5000, "");
        // Only loading starts here; this class never calls a show method.
        splashAd.loadAd();
    }


    /**
     * 激励广告
     */
    public void loadRewardVideo(final Activity context, final String key, YResultCallBack preloaderListener) {
        if (context == null || StringUtils.isEmpty(key))
            return;
        ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(context, key);
        // The listener is attached before load() so that no load result arrives unheard.
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                preloaderListener.onAdLoadSuccess(key);
                Log.e("APAdManager-", "广告 onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                preloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key,adError));
                Log.e("APAdManager-", "广告 onRewardedVideoAdFailed");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Only load success, load failure and close reach the callback; play start, play
                // end, play failure, click and onReward are all dropped.
                preloaderListener.onAdClose(key,YATAdInfoFactory.Companion.create(key,atAdInfo));
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {

            }
        });
        mRewardVideoAd.load();
    }

    /**
     * 插屏广告
     */
    public void loadInterstitial(Context context, String key, YResultCallBack preloaderListener) {
        if (context == null || StringUtils.isEmpty(key))
            return;
        ATInterstitial mInterstitialAd = new ATInterstitial(context, key);
        mInterstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onInterstitialAdLoaded() {
                preloaderListener.onAdLoadSuccess(key);
                Log.e("APAdManager-", "广告 onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Load failure goes to onAdLoadFail with the key. Every other ad type, and the
                // video error below, report failure through onFail instead.
                preloaderListener.onAdLoadFail(key,YATAdInfoFactory.Companion.createFail(key,adError));
                Log.e("APAdManager-", "广告 onInterstitialAdLoadFail");
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // Interstitial show reaches onAdShow; reward video has no show forwarding.
                preloaderListener.onAdShow(key,YATAdInfoFactory.Companion.create(key,atAdInfo));
                Log.e("APAdManager-", "广告 onInterstitialAdShow");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                preloaderListener.onAdClose(key,YATAdInfoFactory.Companion.create(key,atAdInfo));
                Log.e("APAdManager-", "广告 onInterstitialAdClose");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                preloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key,adError));
                Log.e("APAdManager-", "广告 onInterstitialAdVideoError");
            }
        });

        // The load result arrives later through the listener above.
        mInterstitialAd.load();

    }

    /**
     * 自渲染广告
     */
    public void loadNative(final Activity context, final String key, final YResultCallBack preloaderListener) {
        if (context == null || StringUtils.isEmpty(key))
            return;
        ATNative atNative = new ATNative(context, key, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                preloaderListener.onAdLoadSuccess(key);
                Log.e("APAdManager-", "广告 onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                preloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key,adError));
                Log.e("APAdManager-", "广告 onNativeAdLoadFail");
            }
        });
        // makeAdRequest starts the fetch; success reports only the key, with no ad info, because
        // onNativeAdLoaded receives none.
        atNative.makeAdRequest();
    }

    /**
     * Builds dynamic proxies that route calls on an interface to a delegate object, treating
     * static and Object methods separately from interface methods.
     */
    public static final class DIHandler implements InvocationHandler {
        private final Object delegate;

        /**
         * Private, so handlers are made only through proxy().
         */
        private DIHandler(final Object delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object invoke(final Object obj,
                             final Method method,
                             final Object... args) throws Throwable {
            if (Modifier.isStatic(method.getModifiers())) {
                // A static Method is invoked with a null receiver, so the delegate plays no part.
                return method.invoke(null, args);
            } else if (method.getDeclaringClass() == Object.class) {
                // hashCode and toString run on the handler, not the delegate, and equals is true only
                // for the proxy itself. Two proxies over the same delegate therefore are not equal.
                return method.getName().equals("equals") ? obj == args[0] : method.invoke(this, args);
            } else {
                // The Method belongs to the proxied interface, so the delegate must be an instance
                // of it or invoke throws. Exceptions from the delegate are rethrown unwrapped.
                try {
                    return method.invoke(delegate, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }

        @SuppressWarnings("unchecked")
        public static <T> T proxy(
                final Object delegate,
                final Class<T> type
        ) {
            final InvocationHandler handler = new DIHandler(delegate);
            // The proxy implements only type and is defined in APAdManager's class loader, so type
            // must be visible from that loader. The delegate is not checked against type here, so
            // a mismatch shows up only on the first forwarded call.
            return (T)Proxy.newProxyInstance(
                    APAdManager.class.getClassLoader(),
                    new Class[]{ type },
                    handler
            );
        }
    }
}
