/*
 * Shows the user's saved pictures from local file paths and, in edit mode, draws a checkbox on
 * each row for choosing pictures to delete. Marks live in chooseDeletePicture, keyed by adapter
 * position, where a missing key and false both mean unchecked. isEdit, the mark setters and
 * setAllPictureNoChoose only change state, and rows show that state after they are bound again.
 */
package com.soldalin.camera.trend.beautiful.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.QBMinePicBean
import java.io.File

/**
 * 我的图片适配器
 *
 */
class QBMinePictureAdapter(context: Context, dataList: MutableList<QBMinePicBean>) :
    BaseQuickAdapter<QBMinePicBean, BaseViewHolder>(R.layout.mine_pic_adapter_d, dataList) {

    // 更新是否是数据编辑状态
    var isEdit = false

    override fun convert(holder: BaseViewHolder, item: QBMinePicBean) {
        // 加载图片
        // 查看此目录下面是否存在文件
        val file = File(item.picUrl)

        // When the file is missing, the row shows the error image and no checkbox, so a recycled
        // row keeps nothing of its previous item.
        if (file.exists()) {
            // 设置图片
            val options = RequestOptions().centerCrop()
                .placeholder(R.mipmap.clmt_glide_error_img)
                .error(R.mipmap.clmt_glide_error_img)
            // picUrl is used both as a file path for File.exists and as the load source for Glide.
            Glide.with(context).load(item.picUrl).apply(options)
                .into(holder.getView<ImageView>(R.id.iv_pic_mine_adapter))

            // 判断是否是编辑状态
            if (getIsEdit()) {
                // 状态
                val view = holder.getView<ImageView>(R.id.iv_choose_state_mine)
                // The checkbox is made visible only in edit mode and only for rows whose file
                // exists.
                view.visibility = View.VISIBLE

                // A position with no entry draws the unchecked box, so a freshly shown row starts
                // out unmarked.
                if (chooseDeletePicture.containsKey(holder.adapterPosition)) {
                    val flag = chooseDeletePicture[holder.adapterPosition]!!
                    if (flag) {
                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box)).into(view)
                    } else {
                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box_no)).into(view)
                    }
                } else {
                    Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box_no)).into(view)
                }
            } else {
                // Leaving edit mode hides the box but keeps the marks, so they show again when
                // editing is turned back on unless setAllPictureNoChoose is called.
                holder.getView<ImageView>(R.id.iv_choose_state_mine).visibility = View.GONE
            }
        } else {
            Glide.with(context).load(R.mipmap.clmt_glide_error_img).into(holder.getView<ImageView>(R.id.iv_pic_mine_adapter))
            holder.getView<ImageView>(R.id.iv_choose_state_mine).visibility = View.GONE
        }
    }

    // 设置数据修改状态
    fun isEdit(edit: Boolean) {
        this.isEdit = edit
    }

    // 得到数据修改状态
    fun getIsEdit(): Boolean {
        return isEdit
    }

    // -被选中的删除 picture
    val chooseDeletePicture: MutableMap<Int, Boolean> = mutableMapOf()

    // 设置更新数据
    fun setChooseDeletePicture(key: Int, value: Boolean) {
        // Storing false keeps the key but draws the same unchecked box as removing it with
        // deleteChooseDeletePicture.
        chooseDeletePicture[key] = value
    }

    // 删除更新数据
    fun deleteChooseDeletePicture(key: Int) {
        chooseDeletePicture.remove(key)
    }

    // 删除全部
    fun setAllPictureNoChoose() {
        // After this, every row draws unchecked the next time it is bound in edit mode.
        chooseDeletePicture.clear()
    }

}
