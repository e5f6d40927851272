/*
 * Confirmation before an effect is used. The title names the effect chosen by type, and each of
 * the two buttons tells the listener first and then closes the dialog.
 */
package com.soldalin.camera.trend.beautiful.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.R

/**
 * Asks before an effect is used. The try button is shown only when isShowTry is true.
 */
class QBUseSpecialEffectDialog(
    context: Context,
    private val type: Int,
    isVideo: Boolean,
    private val isShowTry: Boolean
) : QBBaseDialog(context) {

    /**
     * Optional; with no listener set, both buttons only close the dialog.
     */
    private var listener: OnSelectQuitListener? = null

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun getContentViewId(): Int = R.layout.dialog_use_special_effect

    override fun init() {
        // Numbers 1 to 5 are the effects QBPictureHcActivity applies; other numbers get a general
        // name.
        findViewById<TextView>(R.id.tv_name).text = when (type) {
            // Example: type 2 shows the comic effect's name, and type 9 falls to the general name.
            1 -> "风格转换"
            2 -> "人物漫画"
            3 -> "黑白上色"
            4 -> "图像去雾"
            5 -> "图像增强"
            else -> "特效相机"
        }
        // When the try button is hidden, tryIt can never be called and only sure() remains.
        findViewById<TextView>(R.id.tv_try).visibility = if (isShowTry) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The callback runs while the dialog is still showing, before dismiss().
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_try).setOnClickListener {
            listener?.tryIt()
            dismiss()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    /**
     * sure is wired to the confirm button and tryIt to the try button.
     */
    interface OnSelectQuitListener {
        fun sure()
        fun tryIt()
    }
}
