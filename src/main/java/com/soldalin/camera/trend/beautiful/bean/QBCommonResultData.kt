package com.soldalin.camera.trend.beautiful.bean

/**
 * Success or Error. Abstract rather than sealed: FeedbackViewModel's `when` handles Success only,
 * which Kotlin 1.7+ refuses for a sealed class.
 */
abstract class QBCommonResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : QBCommonResultData<T>()
    data class Error(val exception: Exception) : QBCommonResultData<Nothing>()
}
