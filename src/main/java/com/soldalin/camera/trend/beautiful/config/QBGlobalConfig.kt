/*
 * Stores app-wide boolean flags in the SharedPreferences file "app_config" through SPUtils: first
 * launch, agreement consent, notice style and notice visibility. Each getter pairs with a save
 * method on the same key. Nothing is cached, so every call reads or writes storage directly.
 */
package com.soldalin.camera.trend.beautiful.config

import com.blankj.utilcode.util.SPUtils

object QBGlobalConfig {

    /**
     * 配置文件
     */
    private const val CONFIG_NAME = "app_config"

    /**
     * 首次启动app
     */
    private const val IS_FIRST_APP = "is_first_app"

    /**
     * 协议同意状态
     */
    private const val AGREEMENT_STATUS = "agreement_status"


    /**
     * 信息提示 黑白style
     */
    private const val NOTICE_STYLE = "notice_style"


    /**
     * 信息提示 是否显示
     */
    private const val NOTICE_SHOW = "notice_show"


    /**
     * 首次启动app
     */
    fun isFirstApp(): Boolean {
        // Defaults to true, so a fresh install counts as a first launch until saveFirstApp(false)
        // is stored.
        return SPUtils.getInstance(CONFIG_NAME).getBoolean(IS_FIRST_APP, true)
    }

    fun saveFirstApp(first: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(IS_FIRST_APP, first)
    }

    fun saveAgreement(agree: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS, agree)
    }


    fun isAgree(): Boolean {
        // Defaults to false: consent counts as missing until saveAgreement(true) has run.
        return SPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS, false)
    }

    fun saveNotice(isWhite: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_STYLE, isWhite)
    }

    fun isWhite(): Boolean {
        // The same key is written by saveNotice; with nothing saved, the white style is assumed.
        return SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_STYLE, true)
    }

    fun saveNoticeShow(isShow: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_SHOW, isShow)
    }

    fun isShowNotice(): Boolean {
        // Hidden by default until saveNoticeShow(true) is stored.
        return SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_SHOW, false)
    }
}
