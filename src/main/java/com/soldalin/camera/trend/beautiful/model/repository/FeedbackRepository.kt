package com.soldalin.camera.trend.beautiful.model.repository

import com.soldalin.camera.trend.beautiful.bean.Feedback
import com.soldalin.camera.trend.beautiful.bean.QBCommonResultData
import com.soldalin.camera.trend.beautiful.net.QBRetrofitClient

class FeedbackRepository {

    /**
     * Success only for code 200 with data; anything else, or a failure, gives Error.
     */
    suspend fun feedback(bean: Feedback): QBCommonResultData<String> = try {
        val response = QBRetrofitClient(1).getService().feedback(bean)
        val data = response.data
        if (response.code == 200 && data != null) QBCommonResultData.Success(data)
        else QBCommonResultData.Error(Exception(response.msg))
    } catch (e: Exception) {
        QBCommonResultData.Error(e)
    }
}
