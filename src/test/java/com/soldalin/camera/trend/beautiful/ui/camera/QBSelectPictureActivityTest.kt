/*
 * Robolectric tests of the picture chooser, backed by MediaRows, a ContentProvider registered
 * under the MediaStore authority whose rows live in a companion list. They cover a gallery pick
 * made from the camera screen, which image files are listed and in what order, single selection
 * with its count label and empty-pick toast, and a photo taken from the chooser being inserted and
 * listed. Each test clears the rows and grants permissions first, and closes all tracked
 * activities afterwards.
 */
package com.soldalin.camera.trend.beautiful.ui.camera

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.QBChoosePicture
import com.soldalin.camera.trend.beautiful.util.XIActivityUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The gallery: MediaStore rows of DATA paths, in insertion order. */
class MediaRows : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores projection, selection and order: every query returns all rows, in insertion order,
     * as a single DATA column.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { rows.forEach { addRow(arrayOf(it)) } }
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows.add(values!!.getAsString(MediaStore.Images.Media.DATA))
        // The returned URI ends in the new row count, so the first insert gives a URI ending in 1.
        return Uri.withAppendedPath(uri, "${rows.size}")
    }
    override fun getType(uri: Uri) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    /**
     * The rows are shared across tests through the companion, so gallery() clears them before each
     * test.
     */
    companion object { val rows = mutableListOf<String>() }
}

class QBSelectPictureActivityTest : AppTest() {
    private val dir get() = RuntimeEnvironment.getApplication().filesDir
    /**
     * A one-byte file is enough for the chooser to list the path.
     */
    private fun photo(name: String) = File(dir, name).apply { writeBytes(byteArrayOf(1)) }.path

    @Before
    fun gallery() {
        MediaRows.rows.clear()
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries and inserts
        // to MediaRows.
        Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)
        grantAll()
    }

    @After
    fun close() = XIActivityUtil.INSTANCE.popAllActivity()

    private fun picker(type: Int = 3) = Robolectric.buildActivity(QBSelectPictureActivity::class.java, Intent().putExtra("type", type)).setup().get()
    /**
     * Reads the adapter's items as QBChoosePicture and keeps their paths.
     */
    private fun QBSelectPictureActivity.urls() = choosePictureAdapter!!.data.map { (it as QBChoosePicture).url }
    private fun QBSelectPictureActivity.pick(i: Int) {
        // Idles first so the list is laid out and the view holder exists.
        idle()
        findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_choose_pic).performClick()
    }
    private fun QBSelectPictureActivity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun galleryPickFromTheCameraGoesToTheEffectScreen() {
        val (main, cam) = openCamera(R.id.rl_hbss)
        val path = photo("a.jpg")
        MediaRows.rows.add(path)
        cam.get().findViewById<View>(R.id.iv_gallery).performClick()
        val intent = shadowOf(cam.get()).nextStartedActivity
        // The camera flags that it opened the chooser.
        assertTrue(intent.getBooleanExtra("isCameraToGallery", false))
        val picker = Robolectric.buildActivity(QBSelectPictureActivity::class.java, intent).setup().get()
        assertEquals(listOf(path), picker.urls())
        picker.pick(0)
        picker.tap(R.id.tv_sure)
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(QBPictureHcActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("type", 0))
        assertEquals(path, next.getStringExtra("imageUri"))
        // Confirming closes both the chooser and the camera that opened it.
        assertTrue(picker.isFinishing && cam.get().isFinishing)
        cam.destroy()
        main.destroy()
    }

    @Test
    fun listsExistingImagesNewestFirst() {
        File(dir, "g.gif").writeBytes(byteArrayOf(1))
        val shown = listOf(photo("a.jpg"), photo("b.PNG"), photo("c.jpeg"), photo("d.bmp"))
        // Worked case: of six rows, gone.jpg has no file and g.gif exists but is left out, leaving
        // four; b.PNG shows that case does not matter, and the list runs newest row first: d, c,
        // b, a.
        MediaRows.rows += listOf(shown[0], shown[1], "$dir/gone.jpg", "$dir/g.gif", shown[2], shown[3])
        assertEquals(shown.reversed(), picker().urls())
    }

    @Test
    fun onePickAtATimeAndNoPickToasts() {
        MediaRows.rows += listOf(photo("a.jpg"), photo("b.jpg"))
        val picker = picker()
        val count = picker.findViewById<TextView>(R.id.tv_choose_number)
        picker.pick(0)
        // Picking a second picture replaces the first choice, so the count stays at one.
        picker.pick(1)
        assertEquals("已选择1项", count.text)
        // Tapping the chosen picture again clears the choice.
        picker.pick(1)
        assertEquals("未选择照片", count.text)
        picker.tap(R.id.tv_sure)
        idle()
        // With nothing chosen, confirming only toasts and starts no activity.
        assertEquals("未选择照片", toast())
        assertNull(shadowOf(picker).nextStartedActivity)
    }

    @Test
    fun takenPhotoJoinsTheList() {
        val picker = picker(5)
        picker.tap(R.id.iv_take_photo)
        val asked = shadowOf(picker).nextStartedActivity
        assertEquals(QBTakeCamActivity::class.java.name, asked.component!!.className)
        // The chooser asks the camera with type -1.
        assertEquals(-1, asked.getIntExtra("type", 0))
        val path = photo("new.jpg")
        // The camera's answer carries the new photo's path in imageUri.
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("imageUri", path))
        // The path is inserted into MediaStore as soon as the result arrives.
        assertEquals(listOf(path), MediaRows.rows)
        // The list shows the new path only after the main looper has idled for 1000 ms.
        idle(1000)
        assertEquals(listOf(path), picker.urls())
    }
}
