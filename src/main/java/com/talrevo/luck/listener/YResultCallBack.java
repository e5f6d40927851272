package com.talrevo.luck.listener;

import com.talrevo.luck.mode.YATAdInfo;

/**
 * 广告结果回调 (APAdManager reports every ad kind through it)
 */
public interface YResultCallBack {

    void onAdLoadSuccess(String key);

    void onAdLoadFail(String key, YATAdInfo info);

    void onFail(YATAdInfo info);

    void onAdShow(String key, YATAdInfo info);

    void onAdClose(String key, YATAdInfo info);
}
