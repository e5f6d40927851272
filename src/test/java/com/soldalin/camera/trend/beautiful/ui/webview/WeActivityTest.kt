/*
 * Checks that the web screen in stored-page mode loads nothing when no address is stored under the
 * given key.
 */
package com.soldalin.camera.trend.beautiful.ui.webview

import android.content.Intent
import android.webkit.WebView
import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.R
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WeActivityTest : AppTest() {
    @Test
    fun storedPageTypeWithAnUnknownKeyLoadsNothing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WeActivity::class.java)
            .putExtra(WebConfig.ARG_URL, "other_agreement").putExtra(WebConfig.ARG_TYPE, 1)
        val we = Robolectric.buildActivity(WeActivity::class.java, intent).setup().get()
        assertNull(shadowOf(we.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
