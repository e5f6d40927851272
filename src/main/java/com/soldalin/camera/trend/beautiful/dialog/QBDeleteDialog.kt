/*
 * Account-cancellation dialog built on QBBaseDialog at 80% width with no animations. The step
 * decides the wording: 1 gives the confirmation text, any other value gives the warning text, each
 * with a phrase shown in red through HTML. The sure button notifies the listener and then
 * dismisses; cancel only dismisses.
 */
package com.soldalin.camera.trend.beautiful.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.app.click

class QBDeleteDialog(context: Context, private var step: Int) : QBBaseDialog(context) {

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun getContentViewId(): Int = R.layout.dialog_delete

    override fun init() {

        // Only exactly 1 picks this branch; 0, 2 or any other value gets the warning text.
        if (step == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        findViewById<TextView>(R.id.tv_sure).click {
            // The listener runs before dismiss, while the dialog is still showing; with no
            // listener set, the tap only closes the dialog.
            onClickListen?.onClickAgree()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }


    /**
     * Null until setSureListen is called.
     */
    var onClickListen: OnClickListen? = null

    /**
     * Overwrites any earlier listener, so only the last one set is called.
     */
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }


}
