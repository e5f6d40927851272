package com.soldalin.camera.trend.beautiful.ui.base

import android.os.Bundle
import com.soldalin.camera.trend.beautiful.model.base.BaseViewModel

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    /**
     * Made on first use: the view model store is ready only after super.onCreate.
     */
    val mViewModel: VM by lazy { initVM() }

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
