/*
 * Posts feedback to the app backend and wraps the reply as Success or Error.
 */
package com.soldalin.camera.trend.beautiful.model.repository

import com.soldalin.camera.trend.beautiful.bean.Feedback
import com.soldalin.camera.trend.beautiful.bean.QBCommonResultData
import com.soldalin.camera.trend.beautiful.net.QBRetrofitClient

class FeedbackRepository : BaseRepository() {

    /**
     * Type 1 selects the app backend, and a new client is built on each call.
     */
    suspend fun feedback(bean: Feedback): QBCommonResultData<String> =
        result { QBRetrofitClient(1).getService().feedback(bean) }
}
