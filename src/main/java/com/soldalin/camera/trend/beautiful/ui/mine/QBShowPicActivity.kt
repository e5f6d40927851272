/*
 * Displays one image: its address arrives as the "url" intent extra, is kept in url and is loaded
 * by Glide into the image view, and a back button closes the screen.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.base.BaseActivity
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil

class QBShowPicActivity : BaseActivity() {
    var url: String = ""

    override fun setLayoutId(): Int {
        return R.layout.ac_pic_d
    }


    override fun initV(savedInstanceState: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl)
        StatusBarUtil.setPaddingSmart(this,rl)
        StatusBarUtil.darkMode(this)
        url = intent.getStringExtra("url").toString()
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle,
        // so leaving the screen ends the load.
        Glide.with(this).load(url).into(findViewById<ImageView>(R.id.iv_pic))
    }


    override fun initD() {
       findViewById<ImageView>(R.id.iv_back_pic_activity).setOnClickListener { finish() }
    }
}
