package com.soldalin.camera.trend.beautiful.bean

/**
 * image is a Base64 JPEG.
 */
data class QBComic(var log_id: Long = 0, var image: String? = null)
