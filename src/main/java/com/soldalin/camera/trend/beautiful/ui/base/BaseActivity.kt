/*
 * Base screen. onCreate sets the layout, registers the activity with XIActivityUtil, then runs
 * initV and initD in that order. onDestroy removes the registration.
 */
package com.soldalin.camera.trend.beautiful.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.soldalin.camera.trend.beautiful.util.XIActivityUtil

abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initV(savedInstanceState: Bundle?)

    abstract fun initD()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        XIActivityUtil.INSTANCE.addActivity(this)
        // Both steps run after setContentView, so their views already exist; only initV receives
        // the saved state.
        initV(savedInstanceState)
        initD()
    }

    /**
     * No screen shows a progress dialog, so there is nothing to dismiss.
     */
    fun dismissProgressDialog() {
    }

    override fun onDestroy() {
        super.onDestroy()
        XIActivityUtil.INSTANCE.removeActivity(this)
    }
}
