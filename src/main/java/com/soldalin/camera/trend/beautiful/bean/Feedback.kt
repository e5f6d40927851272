/*
 * Body sent to the feedback endpoint: the text and its source.
 */
package com.soldalin.camera.trend.beautiful.bean

data class Feedback(var content: String? = null, var appSource: String? = null)
