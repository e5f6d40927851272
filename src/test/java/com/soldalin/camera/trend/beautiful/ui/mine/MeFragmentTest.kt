/*
 * Tests the mine tab, which lists saved pictures from the store's "templates" list and lets the
 * user pick and delete them, view one, pull to refresh and start an effect. mine() writes real
 * image files for paths in pics, stores the list and switches to the tab, so the fragment loads
 * from that state. Later helpers read the adapter's data and click list rows or views, with clock
 * advances so the UI settles between taps. After each test the activity is destroyed and the store
 * wiped, so no saved list leaks into the next test.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.dialog.QBMineDeleteDialog
import com.soldalin.camera.trend.beautiful.ui.camera.QBSelectPictureActivity
import com.soldalin.camera.trend.beautiful.ui.camera.QBTakeCamActivity
import com.soldalin.camera.trend.beautiful.ui.camera.grantAll
import com.soldalin.camera.trend.beautiful.ui.camera.toast
import com.soldalin.camera.trend.beautiful.ui.home.MainActivity
import com.soldalin.camera.trend.beautiful.util.SharedPreUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class MeFragmentTest : AppTest() {
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val main get() = controller.get()
    private val store get() = SharedPreUtils.getInstance()
    /**
     * Three paths under the app's files directory; they exist only once mine() writes them.
     */
    private val pics = (1..3).map { File(RuntimeEnvironment.getApplication().filesDir, "p$it.png").path }

    @After
    fun close() {
        controller.destroy()
        // Clearing the store removes the saved list, so each test starts with no pictures.
        store.clearAllData()
    }

    /** Saves these pictures (files made here, except "gone") and opens the mine tab. */
    private fun mine(vararg saved: String): MeFragment {
        // Writes an 8 by 8 PNG for each path that is one of pics; any other name, such as
        // "gone.png", is stored but has no file.
        saved.filter { it in pics }.forEach { File(it).outputStream().use { o -> Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o) } }
        store.setDataList("templates", saved.toList())
        main.findViewById<View>(R.id.ll_three).performClick()
        idle()
        // The mine fragment is found among the activity's fragments once the tab click has been
        // processed by idle().
        return main.supportFragmentManager.fragments.first { it is MeFragment } as MeFragment
    }
    /**
     * Lists the picture paths the adapter currently holds, in order.
     */
    private fun MeFragment.shown() = minePictureAdapter!!.data.map { it.picUrl }
    private fun MeFragment.view(id: Int) = requireView().findViewById<View>(id)
    /**
     * Advancing the clock by a second first keeps taps in a row apart.
     */
    private fun MeFragment.tap(id: Int) { idle(1000); view(id).performClick() }
    /**
     * Idling lets the list lay out its rows, otherwise no view holder exists for the position.
     */
    private fun MeFragment.item(i: Int) { idle(); (view(R.id.rv_mine_fragment) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView.performClick() }

    @Test
    fun editPickTwoAndDeleteThem() {
        val me = mine(pics[0], "gone.png", pics[1])
        // The stored list has three entries but only the two with files are shown, so a path
        // without a file is skipped.
        assertEquals(pics.take(2), me.shown())
        me.tap(R.id.tv_edit)
        me.item(0)
        me.item(1)
        // Two picks in edit mode make the counter read "选择2张照片".
        assertEquals("选择2张照片", (me.view(R.id.tv_delete_number) as TextView).text)
        me.tap(R.id.tv_delete)
        assertTrue(ShadowDialog.getLatestDialog() is QBMineDeleteDialog)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_sure).performClick()
        idle()
        // Only the shown pictures are removed from the store; the entry without a file stays.
        assertEquals(listOf("gone.png"), store.getDataList("templates"))
        assertEquals(emptyList<String>(), me.shown())
        // With nothing left, the edit button hides and the empty tip is shown.
        assertEquals(View.GONE, me.view(R.id.tv_edit).visibility)
        assertTrue(me.requireView().findViewById<TextView>(R.id.tv_tip).isShown)
    }

    @Test
    fun cancelEditClearsPicksSoDeleteAsksForOne() {
        val me = mine(*pics.toTypedArray())
        me.tap(R.id.tv_edit)
        me.item(0)
        // A second tap on edit leaves edit mode and clears the pick made above, which hides the
        // delete bar.
        me.tap(R.id.tv_edit)
        assertEquals(View.GONE, me.view(R.id.rl_delete).visibility)
        me.tap(R.id.tv_edit)
        // Back in edit mode with no pick, delete only shows a toast and the stored list keeps all
        // three paths.
        me.tap(R.id.tv_delete)
        assertEquals("请先选择要删除的图片~", toast())
        assertEquals(pics, store.getDataList("templates"))
    }

    @Test
    fun tapOutsideEditShowsThePicture() {
        val me = mine(pics[0])
        me.item(0)
        // Outside edit mode a row click starts the picture screen with the path in the "url"
        // extra.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(pics[0], intent.getStringExtra("url"))
        val show = Robolectric.buildActivity(QBShowPicActivity::class.java, intent).setup()
        val image = show.get().findViewById<android.widget.ImageView>(R.id.iv_pic)
        // The image loads off the main thread, so this polls up to 50 times, 100 ms apart, idling
        // between tries.
        repeat(50) { if (image.drawable == null) { Thread.sleep(100); idle() } }
        assertNotNull(image.drawable)
        show.destroy()
    }

    @Test
    fun pullToRefreshReloads() {
        val me = mine(pics[0])
        // A second file now exists and the store lists it, but the fragment still shows only what
        // it loaded when opened.
        File(pics[1]).writeBytes(byteArrayOf(1))
        store.setDataList("templates", pics.take(2))
        val refresh = me.view(R.id.refresh) as SwipeRefreshLayout
        // Under Robolectric the spinner's animation ends without View.onAnimationEnd, which is what
        // tells the listener of a pull; so the listener the fragment set is called as the pull would.
        refresh.isRefreshing = true
        // The listener is read from the layout's private field because only the fragment holds it.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as OnRefreshListener
        pull.onRefresh()
        // The reload is delayed two seconds: at 1900 ms the list is unchanged, and at 2000 ms it
        // holds both paths and the spinner has stopped.
        idle(1900)
        assertEquals(pics.take(1), me.shown())
        idle(100)
        assertEquals(pics.take(2), me.shown())
        assertFalse(refresh.isRefreshing)
        // Leaving the tab within the 2 s lets the delayed reload find no view; it must not crash.
        pull.onRefresh()
        // Removing the fragment before the delay ends makes the delayed reload run without a view,
        // and idling past it must not throw.
        main.supportFragmentManager.beginTransaction().remove(me).commitNow()
        idle(2000)
    }

    @Test
    fun effectTypesOpenTheCameraOrThePicker() {
        grantAll()
        val me = mine()
        (1..8).forEach { type ->
            me.checkAndRequestPermission(type)
            val next = shadowOf(main).nextStartedActivity
            val camera = type in listOf(1, 2, 4, 5, 8)
            assertEquals((if (camera) QBTakeCamActivity::class else QBSelectPictureActivity::class).java.name, next.component!!.className)
            assertEquals(type, next.getIntExtra("type", 0))
            assertEquals(camera, next.getBooleanExtra("isTake", false))
        }
    }
}
