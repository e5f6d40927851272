package com.soldalin.camera.trend.beautiful.util

import android.content.Context
import com.soldalin.camera.trend.beautiful.BuildConfig

object ChannelUtil {

    /**
     * The app's channel: the build flavor.
     */
    fun getChannel(context: Context): String = BuildConfig.FLAVOR
}
