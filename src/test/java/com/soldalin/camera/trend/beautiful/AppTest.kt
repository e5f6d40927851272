package com.soldalin.camera.trend.beautiful

import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.QBStubServer
import java.time.Duration

/**
 * Base of the app's Robolectric tests: each test gets a fresh app, so the process-wide Koin and
 * utilcode's cached preferences are reset after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun resetProcessState() {
        stopKoin()
        SPUtils.getInstance("app_config").clear()
    }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/**
 * Base of the tests that talk to the stand-in server: the app is pointed at it for each test.
 */
abstract class ServerTest : AppTest() {
    val server: QBStubServer = QBStubServer.start(0)

    @Before
    fun pointAtServer() {
        System.setProperty("qb.server", server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty("qb.server")
        server.stop()
    }
}
