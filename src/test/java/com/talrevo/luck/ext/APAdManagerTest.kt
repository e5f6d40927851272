/*
 * Checks the ad manager's load and ready calls through a callback made by DIHandler.proxy, which
 * records the key of each successful load. Each test uses a fresh key, so earlier loads cannot
 * make an ad ready, and a null context or empty key must load nothing.
 */
package com.talrevo.luck.ext

import android.app.Activity
import com.soldalin.camera.trend.beautiful.AppTest
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.mode.YATAdInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class APAdManagerTest : AppTest() {
    /**
     * Keys passed to onAdLoadSuccess, in call order.
     */
    private val loaded = mutableListOf<String>()

    /** The caller's callback, through DIHandler.proxy, which forwards each call to this delegate. */
    private val callback = APAdManager.DIHandler.proxy(object : YResultCallBack {
        override fun onAdLoadSuccess(key: String) { loaded += key }
        override fun onAdLoadFail(key: String, info: YATAdInfo) {}
        override fun onFail(info: YATAdInfo) {}
        override fun onAdShow(key: String, info: YATAdInfo) {}
        override fun onAdClose(key: String, info: YATAdInfo) {}
    }, YResultCallBack::class.java)
    /**
     * A plain activity serves as the context for loads and ready checks.
     */
    private val a = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val m = APAdManager.getInstance()
    private val k = "ad" + System.nanoTime() // the stand-in's fill cache outlives a test

    /**
     * Requests all four ad kinds with the same context and key.
     */
    private fun loadAll(c: Activity?, key: String) {
        m.loadSplash(c, key, callback)
        m.loadRewardVideo(c, key, callback)
        m.loadInterstitial(c, key, callback)
        m.loadNative(c, key, callback)
    }

    /**
     * Ready flags for reward, interstitial and native, in that order; splash has no ready check.
     */
    private fun ready() = listOf(m.isAdReadyForReward(k, a), m.isAdReadyForInterstitial(k, a), m.isAdReadyForNative(k, a))

    @Test
    fun eachLoadReportsItsKeyAndMakesThatKindReady() {
        assertEquals(listOf(false, false, false), ready())
        loadAll(a, k)
        // Each of the four loads reports its key once.
        assertEquals(listOf(k, k, k, k), loaded)
        assertEquals(listOf(true, true, true), ready())
        // A null context reads as not ready even after a load.
        assertFalse(m.isAdReadyForNative(k, null))
    }

    @Test
    fun aNullContextOrEmptyKeyMakesNoRequest() {
        loadAll(null, k)
        loadAll(a, "")
        // Neither the null context nor the empty key may report a load or make any kind ready.
        assertTrue(loaded.isEmpty())
        assertEquals(listOf(false, false, false), ready())
    }
}
