/*
 * Checks the update row on the settings screen against the test server: a newer server version
 * opens the new-version dialog with its title and notes, whose update button starts a view intent,
 * and the same version only shows a toast.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.ServerTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.dialog.QBNewVersionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SettingActivityUpdateTest : ServerTest() {

    @Test
    fun checkUpdateOffersANewerServerVersionElseSaysItIsTheLatest() {
        // The server reports 1.0.4, one step above the app's own 1.0.3 shown on the settings
        // screen.
        server.setLatestVersion("1.0.4", "1. 更快的特效", false)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val s = settings.get()
        s.findViewById<View>(R.id.rl_update).performClick()
        // The check runs off the main thread, so this polls up to 400 times, 25 ms apart, for the
        // dialog.
        repeat(400) { if (ShadowDialog.getLatestDialog() == null) { Thread.sleep(25); idle(25) } }
        val dialog = ShadowDialog.getLatestDialog() as QBNewVersionDialog
        assertEquals("发现新版本 V1.0.4", dialog.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("1. 更快的特效", dialog.findViewById<TextView>(R.id.tv_content).text)
        dialog.findViewById<View>(R.id.tv_update).performClick()
        // The update button starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(s).nextStartedActivity.action)
        server.setLatestVersion("1.0.3", "-", false)
        // A second of clock time keeps the second tap from being dropped as a repeat.
        idle(1000)
        s.findViewById<View>(R.id.rl_update).performClick()
        // This waits for the first toast, in the same way as the dialog wait above.
        repeat(400) { if (ShadowToast.shownToastCount() == 0) { Thread.sleep(25); idle(25) } }
        assertTrue(ShadowToast.showedCustomToast("您已是最新版本", android.R.id.message))
        // The view model keeps the server's raw config text, which now names version 1.0.3.
        assertTrue(s.mViewModel.data.value!!.configValue!!.contains("\"versionId\":\"1.0.3\""))
        settings.destroy()
    }
}
