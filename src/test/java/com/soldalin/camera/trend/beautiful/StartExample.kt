package com.soldalin.camera.trend.beautiful

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.ui.splash.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start: does the host's part only. Boots the app from its launcher activity, taps agree, lets
 * the 2 s pass, then prints the activity now showing and the visible texts of its screen.
 */
class StartExample : ServerTest() {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        idle(2000)
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val shown = Class.forName(next.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(shown, next).setup().get()
        idle()
        println("Showing: " + activity.javaClass.name)
        texts(activity.window.decorView).forEach { println("  " + it) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
