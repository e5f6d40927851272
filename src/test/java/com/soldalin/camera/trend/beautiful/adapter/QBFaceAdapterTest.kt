/*
 * Robolectric check that QBFaceAdapter binds two FaceBean rows, one carrying a Base64 PNG and one
 * without, and that the position chosen with setChooseEffect(1) gets a GradientDrawable frame
 * while the other row keeps a ColorDrawable. The test builds an 8x8 PNG, shows the adapter in a
 * RecyclerView, waits for Glide to load both images, then checks what each image view was asked to
 * load.
 */
package com.soldalin.camera.trend.beautiful.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.FaceBean
import com.soldalin.camera.trend.beautiful.util.Base64Util
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.ByteArrayOutputStream

class QBFaceAdapterTest : AppTest() {
    @Test
    fun bindsFusionAndNoFaceItemsAndHighlightsTheChosenOne() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val adapter = QBFaceAdapter()
        val rv = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a); this.adapter = adapter }
        a.setContentView(rv)
        adapter.setNewInstance(mutableListOf(FaceBean(true, Base64Util.encode(png)), FaceBean(false)))
        adapter.setChooseEffect(1)
        // Lets the RecyclerView lay out and bind both rows before their view holders are looked
        // up.
        idle(100)
        val rows = (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("融合图1", "融合图2"),
            rows.map { it.findViewById<TextView>(R.id.tv_effect_hint_adapter).text.toString() })
        val images = rows.map { it.findViewById<ImageView>(R.id.iv_effect_adapter) }
        // Glide decodes off the main thread, so the loop alternates real sleeps with looper idling
        // until both images have a drawable, giving up after 251 rounds of about 20 ms each.
        for (i in 0..250) if (images.any { it.drawable == null }) Thread.sleep(20).also { idle(20) }
        assertTrue(images.all { it.drawable is BitmapDrawable })
        // What Glide was given to load: the decoded Base64, or the no-face picture.
        val models = images.map { v -> v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
            .let { r -> r.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(r) } }
        // The models are read by reflection from the private model field of the request that Glide
        // tagged on each view; row 0's model must equal the original PNG bytes after the Base64
        // round trip.
        assertArrayEquals(png, models[0] as ByteArray)
        // The row built with false loads the clmt_no_detection_face mipmap.
        assertEquals(R.mipmap.clmt_no_detection_face, models[1])
        val frames = rows.map { it.findViewById<View>(R.id.fl_effect_adapter).background }
        assertTrue(frames[0] is ColorDrawable && frames[1] is GradientDrawable)
    }
}
