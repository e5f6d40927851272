package com.talrevo.luck.mode

/**
 * 广告信息: the placement key and, for a failure, the error's code and text (null on a timeout).
 */
data class YATAdInfo(var key: String? = null, var errorCode: String? = null, var errorMsg: String? = null)
