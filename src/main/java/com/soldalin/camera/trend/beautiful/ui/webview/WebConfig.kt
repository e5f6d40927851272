/*
 * Starts WeActivity with the key, title and type extras that it reads back. The type defaults to
 * 0, which makes the activity fetch the agreement addresses before loading.
 */
package com.soldalin.camera.trend.beautiful.ui.webview

import android.content.Context
import android.content.Intent

object WebConfig {
    const val ARG_URL = "url"
    const val ARG_TITLE = "title"
    const val ARG_TYPE = "type"

    fun showWeb(context: Context?, url: String?, title: String?, type: Int = 0) {
        val intent = Intent()
        intent.putExtra(WebConfig.ARG_URL, url)
        intent.putExtra(WebConfig.ARG_TITLE, title)
        intent.putExtra(WebConfig.ARG_TYPE, type)
        intent.setClass(context!!, WeActivity::class.java)
        context.startActivity(intent)
    }
}
