package com.soldalin.camera.trend.beautiful.util

import com.soldalin.camera.trend.beautiful.AppTest
import com.soldalin.camera.trend.beautiful.config.Constans
import com.soldalin.camera.trend.beautiful.ui.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import server.QBStubServer

class AuthServiceTest : AppTest() {
    private val server = QBStubServer.start(0)

    @After
    fun stop() {
        System.clearProperty("qb.server")
        server.stop()
    }

    @Test
    fun mainActivityStartStoresTheServersTokenAndAFailureKeepsIt() {
        System.setProperty("qb.server", server.baseUrl())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        repeat(400) { if (MmkvUtil.getString(Constans.TOKEN).isEmpty()) Thread.sleep(25) }
        val token = MmkvUtil.getString(Constans.TOKEN)
        assertTrue(token, token.matches(Regex("[0-9a-f]{32}")))
        main.destroy()
        server.stop()
        assertNull(AuthService.getAuth())
        assertEquals(token, MmkvUtil.getString(Constans.TOKEN))
    }
}
