/*
 * Starts MainActivity against the test server and checks that the token it stores is 32 lowercase
 * hex characters, and that a failed fetch after the server stops returns null and leaves the
 * stored token as it was.
 */
package com.soldalin.camera.trend.beautiful.util

import com.soldalin.camera.trend.beautiful.ServerTest
import com.soldalin.camera.trend.beautiful.config.Constans
import com.soldalin.camera.trend.beautiful.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AuthServiceTest : ServerTest() {

    @Test
    fun mainActivityStartStoresTheServersTokenAndAFailureKeepsIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The token is fetched on another thread, so this polls up to 400 times, 25 ms apart.
        repeat(400) { if (MmkvUtil.getString(Constans.TOKEN).isEmpty()) Thread.sleep(25) }
        val token = MmkvUtil.getString(Constans.TOKEN)
        // The token itself is the failure message, so a mismatch shows what was stored.
        assertTrue(token, token.matches(Regex("[0-9a-f]{32}")))
        main.destroy()
        server.stop()
        // With the server stopped, getAuth returns null.
        assertNull(AuthService.getAuth())
        assertEquals(token, MmkvUtil.getString(Constans.TOKEN))
    }
}
