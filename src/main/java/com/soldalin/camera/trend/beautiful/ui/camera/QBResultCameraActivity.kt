/*
 * Result screen. initV loads the savePath extra into the image; save appends that path to the
 * templates list in SharedPreUtils and closes, and close only finishes.
 */
package com.soldalin.camera.trend.beautiful.ui.camera

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.ToastUtils
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.base.BaseActivity
import com.soldalin.camera.trend.beautiful.util.SharedPreUtils
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil

/**
 * Shows an effect's result. Saving adds it to the "templates" list that MeFragment shows.
 */
open class QBResultCameraActivity : BaseActivity() {
    /**
     * Left open so subclasses can read it. It is null when the extra is missing; save then stores
     * nothing new but still shows the success toast.
     */
    var savePath: String? = null

    override fun setLayoutId(): Int {
        return R.layout.ac_result_camera
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl))
        StatusBarUtil.darkMode(this)
        savePath = intent.getStringExtra("savePath")
        // Glide loads the file path string directly.
        Glide.with(this).load(savePath).into(findViewById<ImageView>(R.id.iv_result))
    }

    override fun initD() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // A path already in the list is not added twice.
            val list = SharedPreUtils.getInstance().getDataList("templates")
            // Example: with the list [a, b], saving b leaves [a, b] and saving c gives [a, b, c].
            savePath?.let { if (!list.contains(it)) list.add(it) }
            // The list is written back even when nothing was added.
            SharedPreUtils.getInstance().setDataList("templates", list)
            ToastUtils.showShort("保存成功")
            finish()
        }
    }
}
