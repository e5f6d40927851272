/*
 * Gives view models a main-thread coroutine scope that ends with them.
 */
package com.soldalin.camera.trend.beautiful.model.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * Main-thread scope of this ViewModel, cancelled in onCleared.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * SupervisorJob keeps one failed launch from cancelling its siblings. Anything launched after
     * onCleared is cancelled at once, because the scope is already cancelled.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = uiScope.launch(block = block)

    override fun onCleared() {
        super.onCleared()
        uiScope.cancel()
    }
}
