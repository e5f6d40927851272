/*
 * Binds face-fusion results into a list, one rounded image and caption per row, with a ring drawn
 * around the row whose adapter position equals choosePosition. Rows whose isFusion flag is set
 * show item.image after it is passed through Base64Util.decode, and all other rows show a fixed
 * no-face image. setChooseEffect only stores the position, so a row shows or loses the ring only
 * when it is bound again.
 */
package com.soldalin.camera.trend.beautiful.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.FaceBean
import com.soldalin.camera.trend.beautiful.util.Base64Util
import com.soldalin.camera.trend.beautiful.util.CornerTransform

/**
 * 换脸 - 适配器
 *
 */
class QBFaceAdapter : BaseQuickAdapter<FaceBean, BaseViewHolder>(R.layout.rv_face_effect_d) {


    // 更新选择的 Effect
    var choosePosition = 0

    override fun convert(holder: BaseViewHolder, item: FaceBean) {

        // 图片圆角
        val transformation = CornerTransform(context, dip2px(context, 10))
        transformation.setExceptCorner(false, false, false, false)

        // The caption set below is one-based: the row at adapter position 0 reads 融合图1.
        if (item.isFusion) {
            Glide.with(context).load(Base64Util.decode(item.image))
                .dontAnimate()
                .transform(transformation)
                .into(holder.getView<ImageView>(R.id.iv_effect_adapter))
        } else {
            Glide.with(context).load(R.mipmap.clmt_no_detection_face)
                .dontAnimate()
                .transform(transformation)
                .into(holder.getView<ImageView>(R.id.iv_effect_adapter))
        }

        // 设置 Effect Hint
        holder.getView<TextView>(R.id.tv_effect_hint_adapter).text = "融合图" + (holder.adapterPosition + 1)

        // 设置选中的状态
        if (choosePosition == holder.adapterPosition) {
            // The comparison happens at bind time, so after choosePosition changes, both the old
            // and the new rows must be rebound to move the ring.
            holder.getView<View>(R.id.fl_effect_adapter).setBackgroundResource(R.drawable.clmt_shape_primary_ring_r10)
        } else {
            holder.getView<View>(R.id.fl_effect_adapter).setBackgroundResource(R.color.transparent)
        }

    }


    /**
     * 工具方法：dip转为PX
     */
    fun dip2px(context: Context, dpValue: Int): Float {
        val scale = context.resources.displayMetrics.density
        // Used for the corner radius: 10 dp at density 3.0 gives 30 + 0.5 = 30.5f.
        return dpValue * scale + 0.5f
    }

    /**
     * 设置选中的Effect
     */
    fun setChooseEffect(choosePosition: Int) {
        // Only the field changes here; no row is redrawn by this call.
        this.choosePosition = choosePosition
    }

    /**
     * 得到选中的Effect
     */
    fun getChooseEffectPosition(): Int {
        return this.choosePosition
    }

}
