/*
 * Robolectric check of JudgeNestedScrollView's drag interception around the system touch slop, and
 * of setNeedScroll(false) turning off both interception and touch handling.
 */
package com.soldalin.camera.trend.beautiful.customview

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.soldalin.camera.trend.beautiful.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class JudgeNestedScrollViewTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val slop = ViewConfiguration.get(app).scaledTouchSlop.toFloat()
    /**
     * Events carry time 0 and no meta state; each drag is a fresh DOWN followed by one MOVE.
     */
    private fun ev(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, 0, action, x, y, 0)

    /** Whether a drag from (100, 100) by (dx, dy) is intercepted. */
    private fun JudgeNestedScrollView.drags(dx: Float, dy: Float): Boolean {
        onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 100f, 100f))
        return onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy))
    }

    @Test
    fun mostlyVerticalDragsPastTheSlopAreInterceptedWhileScrollIsNeeded() {
        val v = JudgeNestedScrollView(app)
        // A 5000 px tall child gives the view content to scroll.
        v.addView(View(app), ViewGroup.LayoutParams(100, 5000))
        // Worked cases: a full slop up with half a slop sideways is taken, while equal dx and dy,
        // a larger dx, or dy one pixel under the slop are not.
        assertTrue(v.drags(slop / 2, -slop))
        assertFalse(v.drags(slop, slop))
        assertFalse(v.drags(slop + 1, slop))
        assertFalse(v.drags(0f, slop - 1))
        assertTrue(v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 1f, 1f)))
        v.setNeedScroll(false)
        // After setNeedScroll(false), even a drag three slops straight down is let through.
        assertFalse(v.drags(0f, slop * 3))
        assertFalse(v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 1f, 1f)))
    }
}
