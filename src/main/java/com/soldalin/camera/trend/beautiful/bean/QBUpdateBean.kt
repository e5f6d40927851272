package com.soldalin.camera.trend.beautiful.bean

/**
 * configValue is a JSON string of [QBUpdateInfoBean].
 */
data class QBUpdateBean(var status: Int = 0, var configValue: String? = null)
