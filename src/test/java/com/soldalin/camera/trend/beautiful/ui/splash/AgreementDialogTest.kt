/*
 * Checks that the two links in the splash agreement dialog open the web screen in its stored-page
 * mode, that the screen loads the page stored for that agreement and that back closes it.
 */
package com.soldalin.camera.trend.beautiful.ui.splash

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.webview.WeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AgreementDialogTest : AppTest() {
    @Test
    fun linksOpenTheStoredAgreementPagesAndBackClosesThem() {
        val c = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val tv = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agreement)
        val text = tv.text as Spanned
        // Maps each clickable span to the text it covers, so a link is found by its visible label.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
            .associateBy { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        // Each label is paired with the key whose stored address the web screen must load.
        for ((label, key) in listOf("《隐私政策》" to "privacy_agreement", "《用户服务协议》" to "user_agreement")) {
            links.getValue(label).onClick(tv)
            val intent = shadowOf(c.get()).nextStartedActivity
            // Type 1 tells the web screen to look up a stored address instead of loading the extra
            // as is.
            assertEquals(1, intent.getIntExtra("type", 0))
            val we = Robolectric.buildActivity(WeActivity::class.java, intent).setup().get()
            val page = shadowOf(we.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            assertEquals("https://agreements.example/$key.html", page)
            // Back must finish the web screen rather than step back in the page's history.
            we.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            assertTrue(we.isFinishing)
        }
        c.destroy()
    }
}
