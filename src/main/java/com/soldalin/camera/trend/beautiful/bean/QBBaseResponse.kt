/*
 * Backend envelope; BaseRepository accepts only code 200 with non-null data.
 */
package com.soldalin.camera.trend.beautiful.bean

data class QBBaseResponse<T>(var code: Int = 0, var msg: String? = null, var data: T? = null)
