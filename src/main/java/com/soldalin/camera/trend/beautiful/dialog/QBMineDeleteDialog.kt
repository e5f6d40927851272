/*
 * Sure/cancel dialog on QBBaseDialog at 80% width with no animations; bt_sure calls the stored
 * listener's sure() and then dismisses, and bt_cancel only dismisses.
 */
package com.soldalin.camera.trend.beautiful.dialog

import android.content.Context
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.R

class QBMineDeleteDialog(context: Context) : QBBaseDialog(context) {

    private val contentViewId: Int = R.layout.dialog_mine_delete_d

    private var listener: OnSelectQuitListener? = null
    var tcontext: Context?=context
    override fun setWidthScale(): Float = 0.8f

    /**
     * The Nothing? return type allows only null, so the dialog has no enter animation and none can
     * be added here.
     */
    override fun setEnterAnim(): Nothing? = null


    override fun setExitAnim(): Nothing? = null

    override fun getContentViewId(): Int = contentViewId

    override fun init() {
        findViewById<TextView>(R.id.bt_sure).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener {

            dismiss()
        }
    }


    fun getListener(): OnSelectQuitListener? {
        return listener
    }

    /**
     * setListener and setOnSelectButtonListener write the same field, so whichever runs last wins;
     * passing null makes sure only dismiss.
     */
    fun setListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }


    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }



    interface OnSelectQuitListener {
        fun sure()
    }


}
