/*
 * Update prompt. The title shows V followed by versionId, the body shows versionBody, and the
 * update button opens downloadUrl through an ACTION_VIEW intent.
 */
package com.soldalin.camera.trend.beautiful.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.R

/**
 * Offers a newer version. A mandatory update hides cancel and cannot be cancelled or closed by
 * the update button, so the dialog stays up.
 */
class QBNewVersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : QBBaseDialog(context) {

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun getContentViewId(): Int = R.layout.dialog_new_version

    override fun init() {
        // A mandatory update also ignores the back key and outside touches.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        // Without the cancel button, a mandatory dialog offers only the update action.
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            // ACTION_VIEW lets the system choose an app for the URL. For example, an https link
            // opens in a browser.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // When the update is mandatory, the dialog stays open after the download link opens,
            // so the user cannot go on past it.
            if (!mustUpdate) {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }
}
