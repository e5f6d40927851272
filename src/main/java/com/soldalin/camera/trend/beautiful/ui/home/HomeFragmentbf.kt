/*
 * Runs the home screen, where five feature tiles each carry a fixed index from 1 to 5 and lead to
 * the camera. A tap goes to showPopup, which checks a per-index timestamp read from MmkvUtil. If
 * that time is today it moves straight to the permission step. Otherwise it shows
 * QBUseSpecialEffectDialog, offering a trial while the shared "tryCount" in SharedPreUtils is
 * below 1. Either path reaches checkAndRequestPermission, which opens QBTakeCamActivity with the
 * index as "type" once storage and camera are granted. If they are not granted, it shows a tip
 * dialog that either asks again or opens the system settings.
 */
package com.soldalin.camera.trend.beautiful.ui.home

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.dialog.QBPermissionsTipDialogD
import com.soldalin.camera.trend.beautiful.dialog.QBUseSpecialEffectDialog
import com.soldalin.camera.trend.beautiful.ui.base.BaseFragment
import com.soldalin.camera.trend.beautiful.ui.camera.QBTakeCamActivity
import com.soldalin.camera.trend.beautiful.ui.mine.SettingActivity
import com.soldalin.camera.trend.beautiful.util.DateUtil
import com.soldalin.camera.trend.beautiful.util.MmkvUtil
import com.soldalin.camera.trend.beautiful.util.PermissionUtil
import com.soldalin.camera.trend.beautiful.util.RxUtils
import com.soldalin.camera.trend.beautiful.util.SharedPreUtils
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import java.util.Date

class HomeFragmentbf : BaseFragment() {
    /**
     * Created on first need and then reused; showPermissionDialog installs a new listener on every
     * call, so sure() always acts on the latest mode and type.
     */
    private var permissionsDialog: QBPermissionsTipDialogD? = null
    override fun setLayoutResId(): Int {
        return R.layout.home_fragment_d
    }

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_home_top)
        )
    }

    /**
     * Set only from onHiddenChanged, which fires when the host's hide or show transactions change
     * this fragment; it starts as true until the first such change.
     */
    private var fragmentHidden: Boolean = true

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.fragmentHidden = hidden
    }

    override fun initFData() {
        val ivSetting: ImageView = requireView().findViewById<ImageView>(R.id.iv_home_more)
        RxUtils.doubleClick(ivSetting, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "setting")
                startActivity(Intent(context, SettingActivity::class.java))

            }
        })
        // Every tile follows the same steps: log its event, store its fixed index in pos, and pass
        // that index to showPopup. The index later becomes the "type" extra and the suffix of the
        // unlock key.
        val rlFgzh: RelativeLayout =
            requireView().findViewById<RelativeLayout>(R.id.rl_fgzh)
        rlFgzh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "fgzh")
                pos = 1
                showPopup(pos)
            }
        })
        val rlRwmh: RelativeLayout =
            requireView().findViewById<RelativeLayout>(R.id.rl_rwmh)
        rlRwmh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "rwmh")
                pos = 2
                showPopup(pos)
            }
        })
        val rlHbss: RelativeLayout =
            requireView().findViewById<RelativeLayout>(R.id.rl_hbss)
        rlHbss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "hbss")
                pos = 3
                showPopup(pos)
            }
        })
        val rlTxqw: RelativeLayout =
            requireView().findViewById<RelativeLayout>(R.id.rl_txqw)
        rlTxqw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "txqw")
                pos = 4
                showPopup(pos)
            }
        })
        val rlTxzq: RelativeLayout =
            requireView().findViewById<RelativeLayout>(R.id.rl_txzq)
        rlTxzq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "txzq")
                pos = 5
                showPopup(pos)
            }
        })
    }

    private var useSpecialEffectDialog: QBUseSpecialEffectDialog? = null
    private var pos = 1
    /**
     * Example: with i = 3 and a timestamp from earlier today under home_func_unlock_3, no dialog
     * appears and the permission flow runs with isShowVideo = false.
     */
    fun showPopup(i: Int) {
        val lastUnlockTime = MmkvUtil.getLong("home_func_unlock_"+i)
        if (DateUtil.isToday(Date(lastUnlockTime))) {
            //如果是同一天,则什么都不显示，进入相机
            checkAndRequestPermission(i,false)
        } else {
            //判断是否显示试用
            var tryCount =
                SharedPreUtils.getInstance().getParam("tryCount", 0) as Int
            // The counter is one global key, not one per index, so after a single trial on any
            // tile no tile offers the trial again.
            var isShowTry = tryCount < 1
            // The dialog is only built while the fragment has an activity; a detached fragment
            // ignores the tap.
            activity?.let {
                useSpecialEffectDialog = QBUseSpecialEffectDialog(it, i, false, isShowTry)
                useSpecialEffectDialog!!.setOnSelectButtonListener(object :
                    QBUseSpecialEffectDialog.OnSelectQuitListener {
                    override fun tryIt() {
                        // The trial is counted and saved before permissions are requested, so it
                        // is used up even if the user then denies them.
                        tryCount++
                        SharedPreUtils.getInstance().setParam("tryCount", tryCount)
                        checkAndRequestPermission(i,false)
                    }

                    override fun sure() {
                        checkAndRequestPermission(i,true)
                    }
                })
                useSpecialEffectDialog!!.show()
            }
        }
    }

    /**
     * Requested together as one combined request; all three must be granted before the camera
     * opens.
     */
    val requiredPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    var isOnclick = false

    /**
     * 检查权限是否获取 如果未获取 自动申请
     */
    private fun checkAndRequestPermission(i: Int, isShowVideo: Boolean) {
        isOnclick = true
        // requestEachCombined emits a single result for all three permissions: granted only if
        // every one is granted; shouldShowRequestPermissionRationale if any denied one can still
        // be asked; otherwise at least one is permanently denied.
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .requestEachCombined(*requiredPermissions)
            .subscribe { permission ->
                pos = i;
                if (permission.granted) {
                    // 全部权限已经申请成功  存储，读取，拍照
                    val intent = Intent(activity, QBTakeCamActivity::class.java)
                        .putExtra("type", i).putExtra("isTake", true)
                    startActivity(intent)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //只要有一个权限申请被拒绝，就弹窗
                    //权限dialog
                    showPermissionDialog(1, i,isShowVideo)
                } else {
                    // Mode 2 is the permanently denied case, where asking again would not show the
                    // system prompt.
                    showPermissionDialog(2, i,isShowVideo)
                }
            }
    }

    /**
     * Mode 1 starts a fresh request for the same type and flag. Any other mode hands off to
     * PermissionUtil.GoToSetting.
     */
    private fun showPermissionDialog(mode: Int, type: Int, isShowVideo: Boolean) {
        if (permissionsDialog == null) permissionsDialog = QBPermissionsTipDialogD(
            requireContext()
        )
        permissionsDialog!!.setOnSelectButtonListener(object :
            QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (mode == 1) {
                    checkAndRequestPermission(type,isShowVideo)
                } else {
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })
        permissionsDialog!!.show()
    }

}
