/*
 * Robolectric tests of the camera screen, which asks the system camera to fill photoPath. When it
 * is opened from a home tile, a successful capture starts the effect screen with type 3 and the
 * path, and the camera screen finishes. With isTake false the path is returned as the activity
 * result instead, and a cancelled capture only closes the screen.
 */
package com.soldalin.camera.trend.beautiful.ui.camera

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.provider.MediaStore
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class QBTakeCamActivityTest : AppTest() {
    /** Answers the system camera; on RESULT_OK the photo is written first, as the camera app would. */
    private fun QBTakeCamActivity.answer(code: Int) = photoPath!!.also {
        val asked = shadowOf(this).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.action)
        // Only a successful capture leaves a file behind.
        if (code == RESULT_OK) File(it).writeBytes(byteArrayOf(1))
        shadowOf(this).receiveResult(asked, code, null)
    }

    @Test
    fun photoFromAHomeTileGoesToTheEffectScreen() {
        // The rl_hbss tile is expected to lead to effect type 3.
        val (main, cam) = openCamera(R.id.rl_hbss)
        val path = cam.get().answer(RESULT_OK)
        val next = shadowOf(cam.get()).nextStartedActivity
        assertEquals(QBPictureHcActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("type", 0))
        assertEquals(path, next.getStringExtra("imageUri"))
        assertTrue(cam.get().isFinishing)
        cam.destroy()
        main.destroy()
    }

    @Test
    fun withoutIsTakeThePathIsReturnedAndCancelCloses() {
        val cam = camera(Intent().putExtra("isTake", false))
        val path = cam.get().answer(RESULT_OK)
        assertEquals(RESULT_OK, shadowOf(cam.get()).resultCode)
        assertEquals(path, shadowOf(cam.get()).resultIntent.getStringExtra("imageUri"))
        assertTrue(cam.get().isFinishing)
        cam.destroy()
        val cancelled = camera(Intent().putExtra("isTake", true))
        cancelled.get().answer(RESULT_CANCELED)
        assertTrue(cancelled.get().isFinishing)
        // A cancelled capture starts no further screen.
        assertNull(shadowOf(cancelled.get()).nextStartedActivity)
        cancelled.destroy()
    }
}
