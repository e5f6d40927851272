/*
 * List item whose itemType lets a multi-type adapter choose its layout.
 */
package com.soldalin.camera.trend.beautiful.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class QBChoosePicture(val url: String, override val itemType: Int) : MultiItemEntity
