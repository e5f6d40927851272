/*
 * Drives the home tab of MainActivity under Robolectric, checking that the effect tiles show the
 * special-effect dialog, handle runtime permissions and then start the camera screen with the
 * tile's type number. One activity per test is built lazily through controller. The helpers tap
 * views, press buttons on the latest dialog and take the next started intent, so each check reads
 * whatever the preceding call produced. Preferences are wiped and the activity destroyed after
 * every test, so each test sets its own try count and permission state before its first tap.
 */
package com.soldalin.camera.trend.beautiful.ui.home

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.provider.Settings
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.SwichEvent
import com.soldalin.camera.trend.beautiful.bean.SwichEvent2
import com.soldalin.camera.trend.beautiful.bean.SwichEvent3
import com.soldalin.camera.trend.beautiful.dialog.QBPermissionsTipDialogD
import com.soldalin.camera.trend.beautiful.dialog.QBUseSpecialEffectDialog
import com.soldalin.camera.trend.beautiful.ui.camera.QBTakeCamActivity
import com.soldalin.camera.trend.beautiful.ui.mine.SettingActivity
import com.soldalin.camera.trend.beautiful.util.MmkvUtil
import com.soldalin.camera.trend.beautiful.util.SharedPreUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeFragmentTest : AppTest() {
    /**
     * The three permissions are always granted or denied together; answer() in the denial test
     * builds one result per entry, hence its size of three.
     */
    private val perms = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Being lazy, the activity is created on the first read of main, after a test has granted
     * permissions or stored values, so the screen starts with that state.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val main get() = controller.get()

    @After
    fun close() {
        controller.destroy()
        // Wiping the store resets values such as tryCount, so the next test is offered its free
        // try again.
        SharedPreUtils.getInstance().clearAllData()
    }

    private fun tap(id: Int) = main.findViewById<View>(id).performClick()
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun press(id: Int) = dialog().findViewById<View>(id).performClick()
    /**
     * Robolectric hands out each started intent once, so one call checks exactly one launch and a
     * second launch needs a second call.
     */
    private fun opened(): Intent = shadowOf(main).nextStartedActivity

    /**
     * A missing type extra reads as 0 and a missing isTake as false, so an intent lacking either
     * extra fails here.
     */
    private fun assertCamera(type: Int) = opened().let {
        assertEquals(QBTakeCamActivity::class.java.name, it.component!!.className)
        assertEquals(type, it.getIntExtra("type", 0))
        assertTrue(it.getBooleanExtra("isTake", false))
    }

    @Test
    fun eachTileAsksThenOpensTheCameraWithItsNumber() {
        app.grantPermissions(*perms)
        // A stored count of 1 marks the free try as used, which is why every tile's dialog below
        // must hide tv_try.
        SharedPreUtils.getInstance().setParam("tryCount", 1)
        // Each tile maps to the type the camera must receive, for example rl_hbss to 3 and
        // tv_importPic to 11.
        mapOf(R.id.rl_fgzh to 1, R.id.rl_rwmh to 2, R.id.rl_hbss to 3, R.id.iv_bqxj to 6, R.id.iv_rxbl to 7,
            R.id.iv_yjkt to 8, R.id.iv_rlrh to 9, R.id.iv_znbm to 10, R.id.tv_importPic to 11).forEach { (id, type) ->
            tap(id)
            assertTrue(dialog() is QBUseSpecialEffectDialog)
            assertEquals(View.GONE, dialog().findViewById<View>(R.id.tv_try).visibility)
            press(R.id.tv_sure)
            assertCamera(type)
        }
    }

    @Test
    fun tryIsOfferedOnceAndCounted() {
        app.grantPermissions(*perms)
        tap(R.id.rl_fgzh)
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.tv_try).visibility)
        press(R.id.tv_try)
        assertCamera(1)
        assertEquals(1, SharedPreUtils.getInstance().getParam("tryCount", 0))
        tap(R.id.rl_rwmh)
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.tv_try).visibility)
    }

    @Test
    fun deniedWithRationaleRetriesAndDeniedForGoodOpensSettings() {
        app.denyPermissions(*perms)
        // With rationale allowed, a denial counts as one that can be asked again, so the app shows
        // its tip dialog instead of sending the user to settings.
        perms.forEach { shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        tap(R.id.rl_fgzh)
        press(R.id.tv_sure)
        // Feeds the activity a reply to its most recent request, every permission denied, reusing
        // that request's code so the activity matches it to its own request.
        fun answer() = main.onRequestPermissionsResult(shadowOf(main).lastRequestedPermission.requestCode, perms, IntArray(3) { PERMISSION_DENIED })
        answer()
        assertTrue(dialog() is QBPermissionsTipDialogD)
        // Granting before pressing the tip dialog's button lets the retry succeed and open the
        // camera with type 1.
        app.grantPermissions(*perms)
        press(R.id.tv_sure)
        assertCamera(1)

        app.denyPermissions(*perms)
        // Without rationale the same denial is treated as final, so the tip dialog's button opens
        // this package's app details settings page instead.
        perms.forEach { shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        tap(R.id.rl_rwmh)
        press(R.id.tv_sure)
        answer()
        press(R.id.tv_sure)
        opened().let {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it.action)
            assertEquals("package:" + main.packageName, it.dataString)
        }
    }

    @Test
    fun effectUnlockedTodaySkipsTheDialog() {
        app.grantPermissions(*perms)
        // A current timestamp under the key for type 2 marks that effect unlocked, so its tile
        // skips the dialog and opens the camera straight away.
        MmkvUtil.set("home_func_unlock_2", System.currentTimeMillis())
        tap(R.id.rl_rwmh)
        assertNull(dialog())
        assertCamera(2)
    }

    @Test
    fun switchEventsOpenTheirEffects() {
        app.grantPermissions(*perms)
        main // the home tab subscribes
        // Each event type stands for one effect; the event still raises the effect dialog, and
        // only pressing its sure button starts the camera with that type.
        mapOf(SwichEvent() to 2, SwichEvent2() to 8, SwichEvent3() to 10).forEach { (event, type) ->
            EventBus.getDefault().post(event)
            press(R.id.tv_sure)
            assertCamera(type)
        }
    }

    @Test
    fun bannerHasFivePagesAndMoreOpensSettings() {
        // The banner pager's adapter must report exactly five pages.
        assertEquals(5, main.findViewById<ViewPager>(R.id.banner).adapter!!.count)
        tap(R.id.iv_home_more)
        assertEquals(SettingActivity::class.java.name, opened().component!!.className)
    }
}
