package com.soldalin.camera.trend.beautiful.model.repository

import com.soldalin.camera.trend.beautiful.bean.QBCommonResultData
import com.soldalin.camera.trend.beautiful.bean.QBUpdateBean
import com.soldalin.camera.trend.beautiful.bean.QBUpdateRequest
import com.soldalin.camera.trend.beautiful.net.QBRetrofitClient

class MaRepository {

    /**
     * Success only for code 200 with data; anything else, or a failure, gives Error.
     */
    suspend fun getUpdate(body: QBUpdateRequest): QBCommonResultData<QBUpdateBean> = try {
        val response = QBRetrofitClient(1).getService().getUpdate(body)
        val data = response.data
        if (response.code == 200 && data != null) QBCommonResultData.Success(data)
        else QBCommonResultData.Error(Exception(response.msg))
    } catch (e: Exception) {
        QBCommonResultData.Error(e)
    }
}
