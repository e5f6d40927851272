/*
 * Body of the app config request that asks for update information.
 */
package com.soldalin.camera.trend.beautiful.bean

data class QBUpdateRequest(
    var appSource: String? = null,
    var channelName: String? = null,
    var configKey: String? = null
)
