/*
 * Shows a modal consent dialog that spans the screen width on a transparent background, with body
 * text carrying two underlined clickable titles that open the privacy policy and user agreement
 * through WebConfig.showWeb. The companion factory builds the dialog only for a non-null activity,
 * attaches the callback and sets the owner activity before showing it. The Back key handler
 * finishes that owner activity. The cancel and agree buttons report to AgreementCallBack first and
 * then dismiss, so a callback must be set before either button is tapped.
 */
package com.soldalin.camera.trend.beautiful.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.webview.WebConfig
import com.blankj.utilcode.util.SpanUtils

/**
 * Describe: 用户协议弹窗
 */
class AgreementDialog : Dialog {
    /**
     * Read by both button listeners; set through setCallBack, normally by showAgreementDialog.
     */
    private var mCallBack: AgreementCallBack? = null
    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    /**
     * onAgree is fired by the agree button and onDelay by the cancel button, and the dialog is
     * dismissed right after each.
     */
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, since Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.app_splash_dialog_agreement_d)
        setCanceledOnTouchOutside(false)

        // The transparent window background lets the layout's own background show. MATCH_PARENT
        // width with WRAP_CONTENT height spans the screen while the height follows the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initView()
    }

    private fun initView() {
        // A transparent highlight stops the tint that would otherwise be drawn behind a link while
        // it is pressed.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
        // SpanUtils applies each setForegroundColor and setClickSpan to the segment appended just
        // before it, so only the two bracketed titles become links. create() then puts the built
        // text into the TextView.
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
                .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#48C9E6"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showPrivacy(context)
                    }

                    // Runs after the default link styling, replacing its colour with the same blue
                    // used for the foreground and keeping the underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = true

                    }
                })
                .append("和")
                .append("《用户服务协议》")
                .setForegroundColor(Color.parseColor("#48C9E6"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showAgreement(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = true

                    }
                })
                .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
                .create()
        // The callback decides what happens, and SplashActivity finishes itself; the dialog is
        // dismissed so that its window does not outlive the activity.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mCallBack!!.onDelay()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    /**
     * Consumes every key. Back dismisses the dialog and finishes the owner activity, so apart from
     * leaving the app, only Back and the two buttons close this dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When no owner activity was set, Back is still consumed but the dialog stays open.
            ownerActivity?.let { dismiss(); it.finish() }
        }
        return true
    }

    companion object {
        /**
         * Returns null and shows nothing when activity is null, in which case the callback is
         * never attached.
         */
        fun showAgreementDialog(
            activity: Activity?,
            callBack: AgreementCallBack?
        ): AgreementDialog? {
            var agreementDialog: AgreementDialog? = null
            if (activity != null) {
                agreementDialog = AgreementDialog(activity)
            }
            if (agreementDialog != null) {
                agreementDialog.setCallBack(callBack)
                // The !! cannot fail here, because agreementDialog is non-null only when activity
                // was non-null.
                agreementDialog.ownerActivity=activity!!
                agreementDialog.show()
            }
            return agreementDialog
        }

    }
    object Helper {
        /**
         * 显示用户协议文本
         * @param context 上下文
         */
        fun showAgreement(context: Context){
            // The keys passed here match the ones SplashActivity.getAgreementList writes into
            // MmkvUtil.
            WebConfig.showWeb(context,"user_agreement","用户协议",1)
        }

        /**
         * 显示隐私政策文本
         * @param context 上下文
         */
        fun showPrivacy(context: Context){
            WebConfig.showWeb(context,"privacy_agreement","隐私政策",1)
        }
    }

}
