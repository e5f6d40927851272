package com.soldalin.camera.trend.beautiful.model.repository

import com.soldalin.camera.trend.beautiful.bean.QBBaseResponse
import com.soldalin.camera.trend.beautiful.bean.QBCommonResultData

open class BaseRepository {

    /**
     * Success only for code 200 with data; anything else, or a failure, gives Error.
     */
    suspend fun <T : Any> result(call: suspend () -> QBBaseResponse<T>): QBCommonResultData<T> = try {
        val response = call()
        val data = response.data
        if (response.code == 200 && data != null) QBCommonResultData.Success(data)
        else QBCommonResultData.Error(Exception(response.msg))
    } catch (e: Exception) {
        QBCommonResultData.Error(e)
    }
}
