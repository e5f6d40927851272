package com.soldalin.camera.trend.beautiful.util

import android.os.SystemClock
import android.view.View

object RxUtils {

    /**
     * Runs onEvent on a tap, dropping taps within 1000 ms of the last accepted one.
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        var last = 0L
        var tapped = false
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (!tapped || now - last >= 1000) {
                tapped = true
                last = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
