/*
 * Shows a screen with a back button, a title and the installed app's version name, with the top
 * bar padded and styled for the status bar through StatusBarUtil.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.base.BaseActivity
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil
import com.blankj.utilcode.util.AppUtils

class QBAboutUsActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.ac_about_us_d
    }

    override fun initV(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initD() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this,rlTop)
        StatusBarUtil.darkMode(this, true)

        findViewById<TextView>(R.id.tv_title).text = "关于我们"

        // The version is "V" joined straight to the version name with no space, so 1.2.0 shows as
        // V1.2.0, unlike the "V 1.2.0" form used on the settings screen.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }
}
