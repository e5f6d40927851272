package com.soldalin.camera.trend.beautiful.bean

/**
 * image is a Base64 picture.
 */
data class FaceBean(var isFusion: Boolean = false, var image: String? = null)
