/*
 * Full-screen dialog that explains one permission, chosen by code: "0" shows device-permission
 * text, "1" shows storage text, and any other code keeps the layout's own text. Once a dialog with
 * code "0" or "1" is dismissed, later show calls do nothing, because dismiss sets a per-code flag
 * that show checks. Other codes have no flag and can always be shown again.
 */
package com.soldalin.camera.trend.beautiful.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.RelativeLayout
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.R

/**
 * 权限说明对话框
 */
class PermissionDialog(context: Context, private var code: String) : Dialog(context) {

    /**
     * isDismiss belongs to code "0" and isDismiss1 to code "1"; each only ever goes from false to
     * true.
     */
    private var isDismiss = false
    private var isDismiss1 = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_dialog_permission)
        // A semi-transparent black backdrop that the MATCH_PARENT layout below stretches over the
        // whole screen.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        initView()
    }

    private fun initView() {
        if (code == "0") {
            findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
            findViewById<TextView>(R.id.tv_permission_content).text =
                "用于识别设备，进行设备安全保障等功能"

        } else if (code == "1") {
            findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
            findViewById<TextView>(R.id.tv_permission_content).text =
                "用于缓存图片，存储相关必要信息"
        }
    }

    /**
     * Returns true for every key, so no key closes the dialog; back finishes the owner activity if
     * one is set, and the dialog stays open.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            getOwnerActivity()?.finish()
        }
        return true
    }

    override fun show() {

        // With an unknown code, neither branch below runs, so the dialog is never shown.
        Log.e("Permissdialog", "show:${System.currentTimeMillis()} code = ${code}")
        if (code == "0") {
            if (!isDismiss) {
                super.show()
                initView()
            }
        } else if (code == "1") {
            if (!isDismiss1) {
                super.show()
                initView()
            }
        }


    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:${System.currentTimeMillis()} code = ${code}")
        if (code == "0") {
            isDismiss = true
        } else if (code == "1") {
            isDismiss1 = true
        }
        super.dismiss()
    }


}
