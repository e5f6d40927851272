/*
 * Update details, parsed from the configValue JSON of QBUpdateBean.
 */
package com.soldalin.camera.trend.beautiful.bean

data class QBUpdateInfoBean(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
