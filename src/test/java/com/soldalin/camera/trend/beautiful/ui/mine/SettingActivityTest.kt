/*
 * Tests the settings screen: the version rows, ignored repeat taps, opening about and feedback,
 * keeping the switch state, and the two account actions that ask for confirmation, clear data and
 * close every screen. stored() saves an agreement and a picture and opens about and settings, so
 * open[1] is always the settings screen and open[0] lies beneath it. assertWipedAfter3s pins the
 * three-second delay, and after every test all tracked activities are popped.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.config.QBGlobalConfig
import com.soldalin.camera.trend.beautiful.dialog.QBDeleteDialog
import com.soldalin.camera.trend.beautiful.util.SharedPreUtils
import com.soldalin.camera.trend.beautiful.util.XIActivityUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SettingActivityTest : AppTest() {
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup()
    /**
     * Each tap is followed by a second of clock time, so the next tap is not dropped as a repeat.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { idle(1000) }
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun inDialog(id: Int) = dialog().findViewById<TextView>(id)
    /**
     * The saved picture list that the wiping actions must empty.
     */
    private fun templates() = SharedPreUtils.getInstance().getDataList("templates")

    /** Agreement and a saved picture stored; settings open over another screen. */
    private fun stored(): List<Activity> {
        QBGlobalConfig.saveAgreement(true)
        SharedPreUtils.getInstance().setDataList("templates", mutableListOf("/p.jpg"))
        // Opened in this order, settings is on top and about sits below it.
        return listOf(QBAboutUsActivity::class.java, SettingActivity::class.java)
            .map { Robolectric.buildActivity(it).setup().get() }
    }

    /**
     * Checks the toast text, then that nothing is cleared at 2999 ms and that one more millisecond
     * wipes the agreement and pictures and finishes every listed screen.
     */
    private fun assertWipedAfter3s(toast: String, open: List<Activity>) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        idle(2999)
        assertFalse(open[1].isFinishing)
        idle(1)
        assertFalse(QBGlobalConfig.isAgree())
        assertTrue(templates().isEmpty())
        assertTrue(open.all { it.isFinishing })
    }

    @After
    fun closeAll() = XIActivityUtil.INSTANCE.popAllActivity()

    @Test
    fun settingsShowVersionAboutSwitchAndFeedback() {
        val c = open()
        val s = c.get()
        // Settings shows the version with a space after the V, and the about screen shows it
        // without.
        assertEquals("V 1.0.3", s.findViewById<TextView>(R.id.tv_version).text)
        s.findViewById<View>(R.id.rl_about).performClick()
        s.tap(R.id.rl_about) // within 1000 ms of the first: dropped
        val about = shadowOf(s).nextStartedActivity
        // Only one about intent was started, because the tap right after the first was dropped.
        assertNull(shadowOf(s).nextStartedActivity)
        val a = Robolectric.buildActivity(QBAboutUsActivity::class.java, about).setup().get()
        assertEquals("V1.0.3", a.findViewById<TextView>(R.id.tv_version).text)
        s.tap(R.id.rl_fb)
        assertEquals(QBFeedbackActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        // After the tap the switch must read checked on a fresh settings screen, so its state is
        // kept beyond the destroyed activity.
        s.findViewById<CheckBox>(R.id.cb_switch).performClick()
        c.destroy()
        assertTrue(open().get().findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }

    @Test
    fun unregisterAsksTwiceThenClearsDataAndClosesEveryScreen() {
        val open = stored()
        open[1].tap(R.id.rl_delete)
        assertTrue(dialog() is QBDeleteDialog)
        // The first dialog asks, and its sure button changes the same dialog to a second
        // confirmation step with a new title.
        assertEquals("注销提示", inDialog(R.id.tv_title).text)
        inDialog(R.id.tv_sure).performClick()
        assertEquals("确认注销", inDialog(R.id.tv_title).text)
        inDialog(R.id.tv_sure).performClick()
        assertWipedAfter3s("已注销，3s后将自动退出应用", open)
    }

    @Test
    fun revokeNamesTheAppThriceThenClearsDataAndClosesEveryScreen() {
        val open = stored()
        open[1].tap(R.id.rl_delete_user)
        // Splitting on the app name gives four pieces, so the name appears exactly three times in
        // the content.
        assertEquals(4, inDialog(R.id.tv_content).text.split(open[1].getString(R.string.app_name)).size)
        inDialog(R.id.tv_sure).performClick()
        assertWipedAfter3s("已撤销协议，3s后将自动退出应用", open)
    }

    @Test
    fun cancelInEitherDialogChangesNothing() {
        val open = stored()
        open[1].tap(R.id.rl_delete)
        val first = dialog()
        inDialog(R.id.tv_cancel).performClick()
        // Cancel dismisses the dialog without creating another one.
        assertTrue(first === dialog() && !first.isShowing)
        open[1].tap(R.id.rl_delete)
        // Sure moves to the second step, where cancel must still stop everything.
        inDialog(R.id.tv_sure).performClick()
        inDialog(R.id.tv_cancel).performClick()
        open[1].tap(R.id.rl_delete_user)
        inDialog(R.id.tv_cancel).performClick()
        // After waiting past the three-second delay, no toast, no data change and no finishing
        // screen shows that none of the cancels started the wipe.
        idle(3000)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(QBGlobalConfig.isAgree())
        assertEquals(listOf("/p.jpg"), templates())
        assertFalse(open.any { it.isFinishing })
    }
}
