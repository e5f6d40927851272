/*
 * Compile-time string constants used as keys, identifiers and a channel tag elsewhere in the app;
 * the object holds no state or logic.
 */
package com.soldalin.camera.trend.beautiful.config

object Constans {


    const val appNotifa = "Notifa"

    /**
     * 隐私协议
     */
    const val PRIVACY = "privacy_agreement"

    /**
     * 用户协议
     */
    const val USER = "user_agreement"

    /**
     * SDK列表清单
     */
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"

    /**
     * 个人信息收集清单
     */
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"

    // 渠道
    const val APP_SOURCE = "qbxj"

    const val TYPE = "type"


    /**
     * 用户令牌
     */
    const val TOKEN = "access_token"

}
