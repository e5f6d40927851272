/*
 * Shows a three-column grid of saved pictures whose file paths are stored in shared preferences
 * under the "templates" key, and lets the user select and remove them. getData rebuilds the shared
 * dataList from those stored paths, and onResume, pull-to-refresh and deletion all call it. The
 * isEdit flag and chooseDeletePicture hold the selection state and must stay in step with the
 * adapter's own edit and chosen flags. checkAndRequestPermission asks for storage and camera
 * permissions together. It then opens a capture or picture-selection screen by type, or a retry or
 * settings dialog when permission is denied.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.adapter.QBMinePictureAdapter
import com.soldalin.camera.trend.beautiful.bean.QBMinePicBean
import com.soldalin.camera.trend.beautiful.dialog.QBMineDeleteDialog
import com.soldalin.camera.trend.beautiful.dialog.QBPermissionsTipDialogD
import com.soldalin.camera.trend.beautiful.ui.base.BaseFragment
import com.soldalin.camera.trend.beautiful.ui.camera.QBSelectPictureActivity
import com.soldalin.camera.trend.beautiful.ui.camera.QBTakeCamActivity
import com.soldalin.camera.trend.beautiful.util.PermissionUtil
import com.soldalin.camera.trend.beautiful.util.RxUtils
import com.soldalin.camera.trend.beautiful.util.SharedPreUtils
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.backgroundDrawable
import java.io.File

//所有的特效相册  - 【我的】
class MeFragment : BaseFragment() {

    /**
     * Stays null until initFView builds it; onResume checks it so that getData, which dereferences
     * it with !!, only runs after setup.
     */
    var minePictureAdapter: QBMinePictureAdapter? = null
    /**
     * Decides whether tapping a cell toggles its selection or opens the picture viewer; every
     * place that flips it also updates the adapter, the tv_edit label and the delete bar.
     */
    var isEdit: Boolean = false
    var mineDeleteDialog: QBMineDeleteDialog? = null
    private var permissionsDialog: QBPermissionsTipDialogD? = null
    /**
     * File paths of the cells picked for deletion; the contains check in the click listener keeps
     * each path at most once, and the list is cleared whenever edit mode ends, the grid becomes
     * empty or a deletion finishes.
     */
    val chooseDeletePicture: MutableList<String> = ArrayList()
    private var pos = 1
    /**
     * The same list instance is handed to the adapter and refilled in place by getData.
     */
    var dataList: MutableList<QBMinePicBean> = ArrayList()

    override fun setLayoutResId(): Int {
        return R.layout.mine_fragment_d
    }

    /**
     * Reloads on every return to the screen so the grid reflects pictures saved or removed
     * elsewhere.
     */
    override fun onResume() {
        super.onResume()
        if (minePictureAdapter != null) {
            getData()
        }
    }

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl))
        StatusBarUtil.darkMode(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_mine_fragment).layoutManager =
            GridLayoutManager(
                requireActivity(),
                3
            )
        minePictureAdapter = QBMinePictureAdapter(requireActivity(), dataList)
        requireView().findViewById<RecyclerView>(R.id.rv_mine_fragment).adapter =
            minePictureAdapter
        val emptyView =
            LayoutInflater.from(activity).inflate(R.layout.layout_list_tip_d, null)
        emptyView.findViewById<TextView>(R.id.tv_tip).text = "暂无照片内容\n快去首页试用特色相机吧"
        minePictureAdapter!!.setEmptyView(emptyView)
        // Items come from getData, so each one has a non-null picUrl.
        minePictureAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as QBMinePicBean
            if (isEdit) {//是编辑状态下
                // A tap on an already chosen cell unselects it and a tap on another selects it;
                // with two cells selected the counter reads "选择2张照片", and after unselecting both
                // it returns to "未选择照片".
                if (chooseDeletePicture.contains(item.picUrl)) {
                    chooseDeletePicture.remove(item.picUrl)
                    minePictureAdapter!!.deleteChooseDeletePicture(position)
                } else {
                    chooseDeletePicture.add(item.picUrl!!)
                    minePictureAdapter!!.setChooseDeletePicture(position, true)
                }
                minePictureAdapter!!.notifyItemChanged(position)

                if (chooseDeletePicture.size == 0) {
                    requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_delete_number).text =
                        "选择${chooseDeletePicture.size}张照片"
                }
            } else {//非编辑状态
                // Outside edit mode the tapped picture's path is passed to the viewer under the
                // "url" extra.
                startActivity(
                    Intent(
                        context!!,
                        QBShowPicActivity::class.java
                    ).putExtra("url", item.picUrl)
                )
            }
        }
        getData()
    }

    /**
     * Rebuilds the grid from the stored paths, keeping only those whose file still exists, without
     * rewriting the stored list. For example, if five paths are stored and two files are gone from
     * disk, three cells show while five paths stay stored.
     */
    fun getData() {
        dataList.clear()
        var picUrls =
            SharedPreUtils.getInstance().getDataList("templates")
        picUrls.forEach {
            var data = QBMinePicBean()
            var file = File(it)
            if (file.exists()) {
                data.picUrl = it
                dataList.add(data)
            }
        }
        // With nothing to show, edit mode is forced off and every piece of edit UI and selection
        // is reset, so the hidden edit button cannot leave the screen stuck in selection mode.
        if (dataList.size == 0) {//没有一张照片
            isEdit = false
            requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
            requireView().findViewById<TextView>(R.id.tv_edit).backgroundDrawable =
                resources.getDrawable(R.drawable.clmt_shape_primary_r20)
            requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
            minePictureAdapter!!.isEdit(false)
            minePictureAdapter!!.setAllPictureNoChoose()
            chooseDeletePicture.clear()
        } else {//有照片
            requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        }
        // dataList is passed back to the adapter after being refilled, followed by a full redraw.
        minePictureAdapter!!.setNewInstance(dataList)
        minePictureAdapter!!.notifyDataSetChanged()
    }

    override fun initFData() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The refresh spinner stays up for 2000 ms, then the list is reloaded from
                    // storage, unless the view is gone by then.
                    Handler().postDelayed(Runnable {
                        if (view == null) return@Runnable
                        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing =
                            false
                        getData()
                    }, 2000)
                }
            })
        // The single edit button toggles between entering edit mode ("取消", delete bar shown) and
        // leaving it ("编辑", delete bar hidden).
        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            if (isEdit) {
                isEdit = false
                requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
                requireView().findViewById<TextView>(R.id.tv_edit).backgroundDrawable =
                    resources.getDrawable(R.drawable.clmt_shape_primary_r20)
                requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                // Leaving edit mode drops any selection, so re-entering always starts with nothing
                // chosen.
                chooseDeletePicture.clear()
                minePictureAdapter!!.setAllPictureNoChoose()
                minePictureAdapter!!.isEdit(false)
                minePictureAdapter!!.notifyDataSetChanged()
            } else {
                isEdit = true
                requireView().findViewById<TextView>(R.id.tv_edit).text = "取消"
                requireView().findViewById<TextView>(R.id.tv_edit).backgroundDrawable =
                    resources.getDrawable(R.drawable.clmt_shape_c3c3c3_20)
                requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                minePictureAdapter!!.isEdit(true)
                minePictureAdapter!!.notifyDataSetChanged()
            }
        }

        RxUtils.doubleClick(requireView().findViewById(R.id.tv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The confirm dialog only appears when at least one picture is chosen; otherwise a
                // toast asks the user to select first.
                if (chooseDeletePicture.size > 0) {
                    if (mineDeleteDialog == null) {
                        mineDeleteDialog =
                            QBMineDeleteDialog(requireActivity())
                    }
                    // The listener is set again before each show, and the dialog instance is
                    // reused across deletions.
                    mineDeleteDialog!!.setOnSelectButtonListener(object :
                        QBMineDeleteDialog.OnSelectQuitListener {
                        override fun sure() {
                            // Only the chosen paths are removed from the stored list and saved
                            // back; this code does not delete the picture files themselves, and
                            // they drop out of the grid because getData no longer sees their
                            // paths.
                            var dataList: MutableList<String> =
                                SharedPreUtils.getInstance().getDataList("templates")
                            dataList.removeAll(chooseDeletePicture)
                            SharedPreUtils.getInstance().setDataList("templates", dataList)
                            requireView().findViewById<TextView>(R.id.tv_delete_number).text =
                                "未选择照片"
                            chooseDeletePicture.clear()
                            getData()
                            // Runs after getData so the adapter's chosen flags are cleared for the
                            // freshly loaded list.
                            minePictureAdapter!!.setAllPictureNoChoose()
                            ToastUtils.showLong("删除成功")
                        }
                    })
                    mineDeleteDialog!!.show()
                } else {
                    ToastUtils.showLong("请先选择要删除的图片~")
                }
            }
        })
    }

    /**
     * All three are requested together, and the result in checkAndRequestPermission is combined
     * across them.
     */
    val requiredPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    //检查并申请权限
    fun checkAndRequestPermission(type: Int) {
        //检测本地存储权限
        val permissions = RxPermissions(this)
        // requestEachCombined emits one combined Permission; it counts as granted only if every
        // requested permission is granted.
        permissions.requestEachCombined(*requiredPermissions).subscribe { permission ->
            pos = type
            if (permission.granted) {
                // Types 1, 2, 4, 5 and 8 open the capture screen with isTake set to true, and
                // types 3, 6 and 7 open picture selection. Any other type starts nothing, even
                // with permission granted.
                when (pos) {
                    1,2,4,5,8 -> {
                        startActivity(
                            Intent(
                                activity,
                                QBTakeCamActivity::class.java
                            ).putExtra("type", type)
                                .putExtra("isTake",true)
                        )
                    }
                    3,6,7 -> {
                        startActivity(
                            Intent(
                                activity,
                                QBSelectPictureActivity::class.java
                            ).putExtra("type", type)
                        )
                    }
                }
            } else {
                // A true rationale flag means the user denied at least one permission without
                // blocking further prompts, so mode 1 offers to ask again. Otherwise mode 2 sends
                // the user to the system settings.
                if (permission.shouldShowRequestPermissionRationale) {
                    showPermissionDialog(1, type)
                } else {
                    showPermissionDialog(2, type)
                }
            }
        }
    }

    // mode 1-重新获取权限按钮，2-打开设置按钮
    private fun showPermissionDialog(mode: Int, type: Int) {
        // The dialog is created once and reused; the listener is replaced on every call so it acts
        // on the current mode and type.
        if (permissionsDialog == null) {
            permissionsDialog =
                QBPermissionsTipDialogD(requireContext())
        }
        permissionsDialog!!.setOnSelectButtonListener(object :
            QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (mode == 1) {//重新获取权限
                    // Asking again goes back through checkAndRequestPermission with the same type,
                    // so a later grant still opens the screen for that type.
                    checkAndRequestPermission(type)
                } else {//打开设置
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })
        permissionsDialog!!.show()
    }
}
