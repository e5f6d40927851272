/*
 * Requests update information through MaRepository on the IO dispatcher, then publishes the
 * QBUpdateBean to data or shows a toast.
 */
package com.soldalin.camera.trend.beautiful.model

import androidx.lifecycle.MutableLiveData
import com.soldalin.camera.trend.beautiful.bean.QBCommonResultData
import com.soldalin.camera.trend.beautiful.bean.QBUpdateBean
import com.soldalin.camera.trend.beautiful.bean.QBUpdateRequest
import com.soldalin.camera.trend.beautiful.model.base.BaseViewModel
import com.soldalin.camera.trend.beautiful.model.repository.MaRepository
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MainViewModel constructor(private val maRepository: MaRepository) : BaseViewModel() {
    val data = MutableLiveData<QBUpdateBean>()
    fun getMainUpdate(body: QBUpdateRequest): Job = launchUI {
        val result = withContext(Dispatchers.IO) {
            maRepository.getUpdate(body)
        }
        // Every non-Success result shows the short toast saying the app is already the newest
        // version, and data keeps its previous value.
        when(result) {
            is QBCommonResultData.Success -> data.value = result.data
            else -> ToastUtils.showShort("您已是最新版本")
        }
    }
}
