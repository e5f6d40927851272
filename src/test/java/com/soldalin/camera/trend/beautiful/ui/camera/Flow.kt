package com.soldalin.camera.trend.beautiful.ui.camera

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.home.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

fun grantAll() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)

/** FileProvider caches its roots statically, while each Robolectric test has new app folders. */
fun clearFileProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    .get(null) as MutableMap<*, *>).clear()

fun camera(intent: Intent) = clearFileProviderRoots().let { Robolectric.buildActivity(QBTakeCamActivity::class.java, intent).setup() }

/** From the app's start: a home tile, sure, and the camera it opens (its capture not yet answered). */
fun openCamera(tile: Int) = Robolectric.buildActivity(MainActivity::class.java).setup().let { main ->
    grantAll()
    main.get().findViewById<View>(tile).performClick()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
    main to camera(shadowOf(main.get()).nextStartedActivity)
}

/** Text of the latest toast; utilcode's ToastUtils shows it in its own view. */
fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()
