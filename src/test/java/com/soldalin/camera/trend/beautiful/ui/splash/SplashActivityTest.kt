/*
 * Checks the splash screen's agreement flow: on first launch the dialog must be accepted, which
 * saves the agreement and opens the main screen two seconds later; cancel finishes the splash, and
 * a saved agreement skips the dialog.
 */
package com.soldalin.camera.trend.beautiful.ui.splash

import android.widget.TextView
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.config.QBGlobalConfig
import com.soldalin.camera.trend.beautiful.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashActivityTest : AppTest() {
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstLaunchAgreeSavesAndOpensMainAfterTheDelay() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AgreementDialog && dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        // Agreeing saves the flag and closes the dialog at once, before any delay.
        assertTrue(QBGlobalConfig.isAgree())
        assertFalse(dialog.isShowing)
        // Nothing starts after one second and the main screen starts after two, so the delay is
        // two seconds.
        idle(1000)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(1000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash finishes itself once the main screen is started.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelFinishesTheSplash() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(QBGlobalConfig.isAgree())
        // Waiting past the delay shows that cancel also stops the pending start.
        idle(3000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun secondLaunchWithTheAgreementSavedShowsNoDialog() {
        QBGlobalConfig.saveAgreement(true)
        val splash = launch()
        // With the agreement saved, no dialog is built and the main screen still opens after the
        // same two seconds.
        assertNull(ShadowDialog.getLatestDialog())
        idle(2000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
