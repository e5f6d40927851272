/*
 * Opens the agreement rows of settings in the web screen, first against a server that no longer
 * answers, then against the test server, and checks the page loaded, the addresses stored for all
 * four agreements and the served page. open() spaces taps by a second, waits up to 400 polls of 25
 * ms for a load and returns the last loaded address. The system property qb.server chooses the
 * server the app contacts.
 */
package com.soldalin.camera.trend.beautiful.ui.webview

import android.view.View
import android.webkit.WebView
import com.soldalin.camera.trend.beautiful.ServerTest
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.mine.SettingActivity
import com.soldalin.camera.trend.beautiful.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.QBStubServer
import java.net.URL

class WeActivityServerTest : ServerTest() {

    @Test
    fun settingsAgreementsStoreTheServersAddressesAndLoadThePageOrTheErrorPage() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup()
        fun open(row: Int): String? {
            // The second of clock time keeps each row tap from being dropped as a repeat.
            idle(1000)
            settings.get().findViewById<View>(row).performClick()
            val we = Robolectric.buildActivity(WeActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup()
            val web = shadowOf(we.get().findViewById<WebView>(R.id.webView))
            repeat(400) { if (web.lastLoadedUrl == null) { Thread.sleep(25); idle(25) } }
            we.destroy()
            return web.lastLoadedUrl
        }
        // A server started on any free port and stopped at once gives an address nothing answers
        // on.
        System.setProperty("qb.server", QBStubServer.start(0).apply { stop() }.baseUrl())
        // When the server cannot be reached, the web screen loads the error page.
        assertEquals("https://error/", open(R.id.rl_xy))
        System.setProperty("qb.server", server.baseUrl())
        val base = server.baseUrl() + "agreement/"
        // With the test server, each row loads the page under its "agreement/" path.
        assertEquals(base + "privacy.html", open(R.id.rl_ys))
        assertEquals(base + "user.html", open(R.id.rl_xy))
        val pages = listOf("privacy", "user", "sdk_list", "detailed_list")
        // All four agreement addresses are stored under their "_agreement" keys, including the two
        // that no row opened.
        assertEquals(pages.map { "$base$it.html" }, pages.map { MmkvUtil.getString(it + "_agreement") })
        // The served user page really contains its heading.
        assertTrue(URL(base + "user.html").readText().contains("<h1>User agreement</h1>"))
        settings.destroy()
    }
}
