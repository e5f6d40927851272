/*
 * Process start-up. onCreate keeps the application as a static context, initialises the utility
 * library, starts Koin with appModule, and only pre-initialises analytics. Full analytics set-up
 * waits until initJLConfig is called.
 */
package com.soldalin.camera.trend.beautiful.app

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.soldalin.camera.trend.beautiful.util.ChannelUtil
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class QBMyApplication : Application() {

    companion object {
        /**
         * lateinit: it is assigned in onCreate, and reading it earlier throws.
         */
        lateinit var CONTEXT: Context

        /**
         * 友盟 AppKey (placeholder)
         */
        const val UM_KEY = "umeng_app_key"
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        Utils.init(this)
        startKoin {
            androidContext(this@QBMyApplication)
            modules(appModule)
        }
        // Pre-init only records the key and channel; initJLConfig finishes the analytics set-up
        // later.
        UMConfigure.preInit(this, UM_KEY, ChannelUtil.getChannel(this))
    }

    /**
     * Called once the user has agreed to the agreements.
     */
    fun initJLConfig() {
        UMConfigure.init(this, UM_KEY, ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
