/*
 * End-to-end Robolectric flow of the effect screen against the test server. Each of the five
 * effect types is run on a gallery picture, and a type 2 camera photo follows; every result is
 * composed, unlocked and saved, and all six saved paths must appear in order in the Me tab's
 * album. A second test points the app at a host that cannot resolve and expects a network toast
 * and the screen closing. Before each test an auth token is fetched and storage and camera
 * permissions are granted.
 */
package com.soldalin.camera.trend.beautiful.ui.camera

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.MediaStore.Images.Media
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.soldalin.camera.trend.beautiful.ServerTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.home.MainActivity
import com.soldalin.camera.trend.beautiful.ui.mine.MeFragment
import com.soldalin.camera.trend.beautiful.util.AuthService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class QBPictureHcActivityTest : ServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun token() {
        // Fetches the auth token from the server that ServerTest set up, before any screen starts.
        AuthService.getAuth()
        grantAll()
    }

    /**
     * Polls up to 400 times, sleeping 25 ms and idling the main looper 25 ms whenever the check
     * fails, about 10 s at most; it never fails on its own, so callers assert afterwards.
     */
    private fun until(ok: () -> Boolean) = repeat(400) { if (!ok()) { Thread.sleep(25); idle(25) } }

    /** A grey ramp JPEG, as a camera or the gallery would hold. */
    private fun jpeg(file: File) = file.apply {
        val img = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        // Each pixel gets one grey level in all three channels: 0x010101 times (x + 2y + 40), so
        // levels run from 40 at (0,0) to 40 + 63 + 94 = 197 at (63,47).
        for (x in 0 until 64) for (y in 0 until 48) img.setRGB(x, y, 0x010101 * (x + 2 * y + 40))
        ImageIO.write(img, "jpg", this)
    }

    /** The effect screen the intent opens: waits for the result, unlocks it and saves it; gives the saved path. */
    private fun composeAndSave(intent: Intent): String {
        // Type defaults to 1 when absent; type 5 must lead to QBImgEnhanceActivity and any other
        // type to QBResultCameraActivity.
        val type = intent.getIntExtra("type", 1)
        val hc = Robolectric.buildActivity(QBPictureHcActivity::class.java, intent).setup()
        // Waits until savePath is set, which the test takes as the composed result being ready.
        until { hc.get().savePath != null }
        assertEquals(View.VISIBLE, hc.get().findViewById<View>(R.id.ly_title_top).visibility)
        assertEquals(View.GONE, hc.get().findViewById<View>(R.id.iv_composition).visibility)
        // Unlocking is what starts the result screen checked next.
        hc.get().findViewById<View>(R.id.ly_view_unlock_video).performClick()
        val next = shadowOf(hc.get()).nextStartedActivity
        assertEquals((if (type == 5) QBImgEnhanceActivity::class else QBResultCameraActivity::class).java.name, next.component!!.className)
        // For type 5 the original image path is passed on as firstImage.
        if (type == 5) assertEquals(intent.getStringExtra("imageUri"), next.getStringExtra("firstImage"))
        @Suppress("UNCHECKED_CAST")
        val result = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
        result.get().findViewById<View>(R.id.tv_save).performClick()
        // Saving finishes the result screen.
        assertTrue(result.get().isFinishing)
        result.destroy()
        hc.destroy()
        // The saved file must decode at the source's 64x48 size.
        return next.getStringExtra("savePath")!!.also { BitmapFactory.decodeFile(it).run { assertEquals(64 to 48, width to height) } }
    }

    @Test
    fun eachEffectOnAGalleryPictureOrAPhotoIsSavedToMyAlbum() {
        // A gallery row whose file (MediaStore names it) the test writes.
        val row = app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(Media.DISPLAY_NAME, "g.jpg") })!!
        // Reads DATA as the first column and creates its parent folder before the JPEG is written
        // there.
        app.contentResolver.query(row, arrayOf(Media.DATA), null, null, null)!!.use { it.moveToFirst(); jpeg(File(it.getString(0)).apply { parentFile!!.mkdirs() }) }
        // Runs types 1 to 5 on the same gallery picture, collecting each saved path in order.
        val saved = (1..5).map { type ->
            val pick = Robolectric.buildActivity(QBSelectPictureActivity::class.java, Intent().putExtra("type", type)).setup()
            idle()
            // Ticks the first picture's choose box, then confirms to open the effect screen.
            pick.get().findViewById<RecyclerView>(R.id.rv).getChildAt(0).findViewById<View>(R.id.iv_choose_pic).performClick()
            pick.get().findViewById<View>(R.id.tv_sure).performClick()
            composeAndSave(shadowOf(pick.get()).nextStartedActivity).also { pick.destroy() }
        }
        // Type 2 with isTake set, so the taken photo goes on to the effect screen.
        val cam = camera(Intent().putExtra("type", 2).putExtra("isTake", true))
        val asked = shadowOf(cam.get()).nextStartedActivity
        // The photo is written to photoPath before the capture result is delivered, as a camera
        // app would.
        jpeg(File(cam.get().photoPath!!))
        shadowOf(cam.get()).receiveResult(asked, Activity.RESULT_OK, null)
        val photo = composeAndSave(shadowOf(cam.get()).nextStartedActivity)
        cam.destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // ll_three shows the Me tab, whose album must list the five gallery results followed by
        // the photo's.
        main.get().findViewById<View>(R.id.ll_three).performClick()
        idle()
        val me = main.get().supportFragmentManager.fragments.single { it is MeFragment } as MeFragment
        assertEquals(saved + photo, me.dataList.map { it.picUrl })
        main.destroy()
    }

    @Test
    fun unreachableServerAsksToCheckTheNetworkAndCloses() {
        // Any name under .invalid is reserved and never resolves.
        System.setProperty("qb.server", "http://nohost.invalid/")
        val intent = Intent().putExtra("type", 3).putExtra("imageUri", jpeg(File(app.filesDir, "p.jpg")).path)
        val hc = Robolectric.buildActivity(QBPictureHcActivity::class.java, intent).setup()
        until { hc.get().isFinishing }
        assertTrue(hc.get().isFinishing)
        // The toast is matched through its message view because utilcode shows it as a custom
        // toast.
        assertTrue(ShadowToast.showedCustomToast("请检查网络", android.R.id.message))
        hc.destroy()
    }
}
