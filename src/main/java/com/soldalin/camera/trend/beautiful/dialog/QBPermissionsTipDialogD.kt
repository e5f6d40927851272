package com.soldalin.camera.trend.beautiful.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.R

/**
 * Explains why storage and camera permissions are needed; the layout holds the wording.
 */
class QBPermissionsTipDialogD(context: Context) : QBBaseDialog(context) {

    private var listener: OnSelectQuitListener? = null

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun getContentViewId(): Int = R.layout.dialog_permissions_tip

    override fun init() {
        // sure() runs before dismiss(); with no listener set, the button only closes the dialog.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }
}
