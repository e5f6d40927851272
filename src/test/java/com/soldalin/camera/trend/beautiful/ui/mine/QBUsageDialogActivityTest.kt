/*
 * Checks that the usage screen opens as a window at the bottom of the display and runs a frame
 * animation that advances over time and stops when the activity is destroyed.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.widget.ImageView
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class QBUsageDialogActivityTest : AppTest() {
    @Test
    fun opensAtTheBottomAndAnimatesUntilDestroyed() {
        val c = Robolectric.buildActivity(QBUsageDialogActivity::class.java).setup()
        // The window's gravity must be bottom.
        assertEquals(Gravity.BOTTOM, c.get().window.attributes.gravity)
        val anim = c.get().findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(anim.isRunning)
        val first = anim.current
        // After 400 ms of clock time the animation must show a different frame.
        idle(400)
        assertNotSame(first, anim.current)
        c.destroy()
        // Destroying the activity must stop the animation.
        assertFalse(anim.isRunning)
    }
}
