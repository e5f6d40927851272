/*
 * Shows a grid of pictures to choose from, with two row kinds: type 1 rows load the picture with
 * Glide and draw a checkbox, and type 2 rows are collapsed to zero height. Selection lives in two
 * maps keyed by adapter position. chooseOnePicture is read when intentType is 1 to 6 or 8,
 * chooseTwoPicture when it is 7, and any other intentType leaves the checkbox as it was. Callers
 * change the maps through the set, delete and clear methods, and a checkbox only changes when its
 * row is bound again.
 */
package com.soldalin.camera.trend.beautiful.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.QBChoosePicture

/**
 * 挑选照片适配器
 *
 */
class QBChoosePictureAdapter(context: Context, data: MutableList<QBChoosePicture>?, intentType: Int) :
    BaseMultiItemQuickAdapter<QBChoosePicture, BaseViewHolder>(data) {

    // 意图类型
    private var intentType = 3

    /**
     * The property initializer above runs before this block, so the constructor's intentType
     * replaces the default 3 here; each row's layout is picked by the item's own type, 1 or 2.
     */
    init {
        // 条目类型 1：图片，2：占位条目
        addItemType(1, R.layout.choose_pic_d)
        addItemType(2, R.layout.choose_pic_a_d)
        // 设置子控件点击事件
        addChildClickViewIds(R.id.iv_choose_pic)
        this.intentType = intentType
    }

    // -- 多选的勾选框状态   和脸型的多选状态 --
    val chooseTwoPicture: MutableMap<Int, Boolean> = mutableMapOf()
    // 单选picture
    val chooseOnePicture: MutableMap<Int, Boolean> = mutableMapOf()

    /**
     * The checkbox state is worked out again on every bind from the maps and the row's current
     * adapter position, so nothing is stored in the view itself.
     */
    override fun convert(holder: BaseViewHolder, item: QBChoosePicture) {


        when (holder.itemViewType) {
            1 -> {
                // 设置图片
                val options = RequestOptions().centerCrop()
                    .placeholder(R.mipmap.clmt_glide_error_img)
                    .error(R.mipmap.clmt_glide_error_img)
                Glide.with(context).load(item.url).apply(options)
                    .into(holder.getView<ImageView>(R.id.iv_choose_pic))

                // 设置选择状态状态
                val view = holder.getView<ImageView>(R.id.iv_choose_state)

                when (intentType) {
                    // With an empty map every row shows unchecked; otherwise only a position
                    // mapped to true shows checked.
                    1, 2, 3, 4, 5, 6, 8 -> {
                        if (chooseOnePicture.isNullOrEmpty()) {
                            // 空的话全部为都为不选中
                            Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box_no)).into(view)
                        } else {
                            // Each pass of this loop runs the same test on this row's position, so
                            // the final icon depends only on that position's entry.
                            for ((key, value) in chooseOnePicture) {
                                if (chooseOnePicture.containsKey(holder.adapterPosition)) {
                                    // The non-null assertion holds because containsKey was checked
                                    // on the line above and the map stores non-null Booleans.
                                    val flag: Boolean = chooseOnePicture[holder.adapterPosition]!!
                                    if (flag) {
                                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box)).into(view)
                                    } else {
                                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box_no)).into(view)
                                    }
                                } else {
                                    Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box_no)).into(view)
                                }
                            }
                        }
                    }
                    // Same rules as above but read from chooseTwoPicture; for example, with
                    // entries {0: true, 3: false}, only the row at position 0 draws the checked
                    // box.
                    7 -> {
                        // 脸型融合的图片状态

                        if (chooseTwoPicture.isNullOrEmpty()) {
                            // 空的话全部为都为不选中
                            Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box_no)).into(view)
                        } else {
                            for ((key, value) in chooseTwoPicture) {
                                if (chooseTwoPicture.containsKey(holder.adapterPosition)) {
                                    val flag: Boolean = chooseTwoPicture[holder.adapterPosition]!!
                                    if (flag) {
                                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box)).into(view)
                                    } else {
                                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box_no)).into(view)
                                    }
                                } else {
                                    Glide.with(context).load(context.resources.getDrawable(R.mipmap.clmt_check_box_no)).into(view)
                                }
                            }
                        }
                    }
                }
            }

            2 -> {
                // 动态设置高度
                val flLayout = holder.getView<FrameLayout>(R.id.fl_a_container)
                val layoutParams = flLayout.layoutParams
                // A height of 0 keeps the placeholder row in the list but takes up no space in the
                // grid.
                layoutParams.height = 0
                flLayout.layoutParams = layoutParams
            }
        }
    }


    /**
     * 工具方法：dip转为PX
     */
    fun dip2px(context: Context, dpValue: Int): Float {
        val scale = context.resources.displayMetrics.density
        // Example: 10 dp at density 2.0 gives 20 + 0.5 = 20.5f; the added 0.5f rounds to the
        // nearest pixel if the caller truncates to Int.
        return dpValue * scale + 0.5f
    }


    // 设置更新数据
    fun setChooseTwoPicture(key: Int, value: Boolean) {
        // Storing false keeps the key but draws the same unchecked box as a missing key.
        chooseTwoPicture[key] = value
    }

    fun setChooseOnePicture(key: Int, value: Boolean) {
        chooseOnePicture[key] = value
    }

    fun deleteChooseTwoPicture(key: Int) {
        chooseTwoPicture.remove(key)
    }

    /**
     * Empties both maps, so every type 1 row draws unchecked the next time it is bound.
     */
    fun deleteAllChoosePicture() {
        chooseOnePicture.clear()
        chooseTwoPicture.clear()
    }
}
