/*
 * Holds one picture's URL; it is null until set.
 */
package com.soldalin.camera.trend.beautiful.bean

data class QBMinePicBean(var picUrl: String? = null)
