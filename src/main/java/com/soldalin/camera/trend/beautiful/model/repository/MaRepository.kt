/*
 * Asks the app backend for update configuration. result() turns anything other than code 200 with
 * data, or a thrown exception, into Error.
 */
package com.soldalin.camera.trend.beautiful.model.repository

import com.soldalin.camera.trend.beautiful.bean.QBCommonResultData
import com.soldalin.camera.trend.beautiful.bean.QBUpdateBean
import com.soldalin.camera.trend.beautiful.bean.QBUpdateRequest
import com.soldalin.camera.trend.beautiful.net.QBRetrofitClient

class MaRepository : BaseRepository() {

    /**
     * A new type-1 client is built on each call.
     */
    suspend fun getUpdate(body: QBUpdateRequest): QBCommonResultData<QBUpdateBean> =
        result { QBRetrofitClient(1).getService().getUpdate(body) }
}
