/*
 * Adds a HomeFragmentbf into MainActivity's container and checks that each of its five tiles opens
 * a showing effect dialog whose name view carries that tile's label. The test runs against
 * ServerTest's server, and MainActivity fetches a token from it, so the test waits for the token
 * before destroying the activity.
 */
package com.soldalin.camera.trend.beautiful.ui.home

import android.view.View
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.ServerTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.config.Constans
import com.soldalin.camera.trend.beautiful.dialog.QBUseSpecialEffectDialog
import com.soldalin.camera.trend.beautiful.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class HomeFragmentbfTest : ServerTest() {

    @Test
    fun fiveTilesInMainsContainerOpenTheEffectDialog() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val f = HomeFragmentbf()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        main.get().supportFragmentManager.beginTransaction().add(R.id.fl_container, f).commitNow()
        for ((id, name) in listOf(R.id.rl_fgzh to "风格转换", R.id.rl_rwmh to "人物漫画",
                R.id.rl_hbss to "黑白上色", R.id.rl_txqw to "图像去雾", R.id.rl_txzq to "图像增强")) {
            f.requireView().findViewById<View>(id).performClick()
            val d = ShadowDialog.getLatestDialog()
            assertTrue(d is QBUseSpecialEffectDialog && d.isShowing)
            assertEquals(name, d.findViewById<TextView>(R.id.tv_name).text)
            // Dismissing each dialog leaves the next tile's dialog as the only showing one.
            d.dismiss()
        }
        // MainActivity fetches its token on a thread; let it finish before the server stops.
        for (i in 0..50) if (MmkvUtil.getString(Constans.TOKEN).isEmpty()) Thread.sleep(100)
        // The wait above polls up to 51 times, 100 ms apart, and stops sleeping as soon as a token
        // is stored.
        main.destroy()
    }
}
