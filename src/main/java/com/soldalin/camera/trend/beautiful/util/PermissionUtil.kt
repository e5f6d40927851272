/*
 * Opens the system settings page of the calling activity's own app; a null activity makes the call
 * return without doing anything.
 */
package com.soldalin.camera.trend.beautiful.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionUtil {

    /**
     * Opens the app's details page in the system settings.
     */
    fun GoToSetting(activity: Activity?) {
        activity ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI built from the activity's package name selects which app's details page
        // opens.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
