/*
 * Checks PermissionDialog's two known codes: "0" shows the device permission title and text, and
 * "1" shows the storage ones. After a dismiss, show() no longer displays the same instance, and
 * code "2" never shows at all.
 */
package com.soldalin.camera.trend.beautiful.dialog

import android.app.Activity
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class PermissionDialogTest : AppTest() {
    @Test
    fun codesZeroAndOneShowTheirTextUntilDismissedOtherCodesNever() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        for ((code, title, text) in listOf(
            Triple("0", "设备权限", "用于识别设备，进行设备安全保障等功能"),
            Triple("1", "存储权限", "用于缓存图片，存储相关必要信息"))) {
            val d = PermissionDialog(a, code)
            d.show()
            assertTrue(d.isShowing)
            assertEquals(title, d.findViewById<TextView>(R.id.tv_permission_name).text)
            assertEquals(text, d.findViewById<TextView>(R.id.tv_permission_content).text)
            d.dismiss()
            // A second show on the same dismissed instance stays hidden, so that instance cannot
            // be reused.
            d.show()
            assertFalse(d.isShowing)
        }
        val other = PermissionDialog(a, "2")
        other.show()
        assertFalse(other.isShowing)
    }
}
