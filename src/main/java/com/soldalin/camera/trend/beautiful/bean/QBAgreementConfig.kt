/*
 * One entry of the agreement list: its type number and URL.
 */
package com.soldalin.camera.trend.beautiful.bean

data class QBAgreementConfig(var protocolType: Int = 0, var protocolUrl: String? = null)
