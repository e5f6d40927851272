/*
 * Opens the feedback screen from settings and sends text to the test server, checking that empty
 * input only warns, that the server keeps the trimmed text and that a thank-you toast appears
 * before the screen finishes.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.view.View
import android.widget.EditText
import com.soldalin.camera.trend.beautiful.ServerTest
import com.soldalin.camera.trend.beautiful.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class QBFeedbackActivityTest : ServerTest() {

    @Test
    fun feedbackFromSettingsIsHeldByTheServerWhoseAnswerIsShown() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup()
        settings.get().findViewById<View>(R.id.rl_fb).performClick()
        // Builds the feedback activity from the intent settings started, so it gets whatever
        // extras settings put there.
        val feedback = Robolectric.buildActivity(QBFeedbackActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup()
        val f = feedback.get()
        f.findViewById<View>(R.id.tv_send).performClick()
        // Sending with no text shows a custom toast and sends nothing.
        assertTrue(ShadowToast.showedCustomToast("请输入反馈内容", android.R.id.message))
        // The text has spaces around it, a quoted word and a newline, to check what reaches the
        // server.
        f.findViewById<EditText>(R.id.et_content).setText("  希望多一些滤镜 \"新\"\n谢谢 ")
        // Advancing the clock a second keeps this tap apart from the first one.
        idle(1000)
        f.findViewById<View>(R.id.tv_send).performClick()
        // The send runs off the main thread, so this waits up to 400 polls of 25 ms for the screen
        // to finish.
        repeat(400) { if (!f.isFinishing) { Thread.sleep(25); idle(25) } }
        // The server receives the text trimmed at both ends, with the quotes and newline kept.
        assertEquals(listOf("希望多一些滤镜 \"新\"\n谢谢"), server.feedbacks())
        assertTrue(ShadowToast.showedCustomToast("感谢您的反馈", android.R.id.message))
        assertTrue(f.isFinishing)
        feedback.destroy()
        settings.destroy()
    }
}
