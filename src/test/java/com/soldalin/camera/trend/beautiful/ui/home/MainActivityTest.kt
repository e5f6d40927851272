/*
 * Checks MainActivity's bottom tabs, which switch between the home and mine fragments, and its
 * back handling, where the first back press only shows a toast and the second finishes the
 * activity.
 */
package com.soldalin.camera.trend.beautiful.ui.home

import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.mine.MeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {
    @Test
    fun homeFirstMineTabAndBackToHomeThenDoubleBackFinishes() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // single throws unless exactly one fragment is visible, so each check also proves that
        // switching tabs hides the other fragment.
        fun shown() = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(shown() is HomeFragment)
        main.findViewById<android.view.View>(R.id.ll_three).performClick()
        // Runs the pending fragment transaction so the tab switch has taken effect before the
        // check.
        idle()
        assertTrue(shown() is MeFragment)
        main.findViewById<android.view.View>(R.id.ll_two).performClick()
        idle()
        assertTrue(shown() is HomeFragment)
        // The first press only warns with a toast; the second, made at once, finishes the
        // activity.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        controller.destroy()
    }
}
