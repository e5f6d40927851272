/*
 * Enhancement result screen. It reuses the parent's result image and save button and adds a before
 * image loaded from the firstImage extra.
 */
package com.soldalin.camera.trend.beautiful.ui.camera

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.soldalin.camera.trend.beautiful.R

/**
 * The result screen that also shows the picture before enhancement ("firstImage").
 */
class QBImgEnhanceActivity : QBResultCameraActivity() {

    override fun setLayoutId(): Int {
        // This layout needs iv_before, plus the ids the parent looks up.
        return R.layout.ac_img_enhance
    }

    override fun initV(savedInstanceState: Bundle?) {
        // super runs first so the status bar and result image are set up as in the parent.
        super.initV(savedInstanceState)
        Glide.with(this).load(intent.getStringExtra("firstImage")).into(findViewById<ImageView>(R.id.iv_before))
    }
}
