/*
 * Runs the home screen: a banner plus a set of effect entries, each of which records an analytics
 * event, stores its effect code in pos and calls showPopup. showPopup goes straight to the
 * permission request if that effect's stored unlock time falls on today; otherwise it first shows
 * the effect dialog. The combined permission result either starts QBTakeCamActivity with the
 * effect code or opens a tip dialog that retries or leads to settings. EventBus events also reach
 * showPopup with fixed codes, so the register call in initFView must stay paired with the
 * unregister call in onDestroyView.
 */
package com.soldalin.camera.trend.beautiful.ui.home

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.SwichEvent
import com.soldalin.camera.trend.beautiful.bean.SwichEvent2
import com.soldalin.camera.trend.beautiful.bean.SwichEvent3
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
import com.soldalin.camera.trend.beautiful.view.BannerViewPager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment: BaseFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.home_fragment_qbd
    }

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl))
        // EventBus rejects registering the same subscriber twice, so this relies on onDestroyView
        // unregistering before the view is created again.
        EventBus.getDefault().register(this)
        // The banner gets five entries, all the same image resource.
        val images = ArrayList<Int>()
        val bannerImage = R.mipmap.clmt_im_banner_bm
        images.add(bannerImage)
        images.add(bannerImage)
        images.add(bannerImage)
        images.add(bannerImage)
        images.add(bannerImage)
        requireView().findViewById<BannerViewPager>(R.id.banner).setData(images)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, SwichEvent posts no longer reach this fragment, so no dialog can be opened
        // for a destroyed view.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Mirrors the last hidden state reported; until the first call it keeps its initial value
        // of true.
        fragmentHidden = hidden;
    }

    override fun initFData() {
        val moreTV = requireView().findViewById<TextView>(R.id.iv_home_more)
        // The settings entry uses RxUtils.doubleClick instead of a plain click listener, unlike
        // the effect entries below.
        RxUtils.doubleClick(moreTV, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "setting")
                startActivity(Intent(context, SettingActivity::class.java))
            }
        })
        val fgzhLyt = requireView().findViewById<LinearLayout>(R.id.rl_fgzh)
        fgzhLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "fgzh")
                // The effect codes used by the entries are 1, 2, 3 and 6 to 11; the same code keys
                // the unlock time, goes to the dialog and becomes the camera screen's "type"
                // extra.
                pos = 1
                showPopup(pos)
            }
        })
        val rwmhLyt = requireView().findViewById<LinearLayout>(R.id.rl_rwmh)
        rwmhLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "rwmh")
                pos = 2
                showPopup(pos)
            }
        })

        val hbssLyt = requireView().findViewById<LinearLayout>(R.id.rl_hbss)
        hbssLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "hbss")
                pos = 3
                showPopup(pos)
            }
        })

        val bqxjLyt = requireView().findViewById<LinearLayout>(R.id.iv_bqxj)
        bqxjLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "bqxj")
                pos = 6
                showPopup(pos)
            }
        })

        val lnycLyt = requireView().findViewById<LinearLayout>(R.id.iv_rxbl)
        lnycLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "lnyc")
                pos = 7
                showPopup(pos)
            }
        })
        val rxktLyt = requireView().findViewById<LinearLayout>(R.id.iv_yjkt)
        rxktLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "rxkt")
                pos = 8
                showPopup(pos)
            }
        })

        val rnrhLyt = requireView().findViewById<LinearLayout>(R.id.iv_rlrh)
        rnrhLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "rnrh")
                pos = 9
                showPopup(pos)
            }
        })

        val yjbmLyt = requireView().findViewById<LinearLayout>(R.id.iv_znbm)
        yjbmLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "yjbm")
                pos = 10
                showPopup(pos)
            }
        })

        val drxtLyt = requireView().findViewById<TextView>(R.id.tv_importPic)
        drxtLyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(activity, "drxt")
                pos = 11
                showPopup(pos)
            }
        })
    }


    private var permissionsDialog: QBPermissionsTipDialogD? = null
    private var useSpecialEffectDialog: QBUseSpecialEffectDialog? = null
    private var pos = 1

    private var fragmentHidden = true
    /**
     * For example, showPopup(8) reads "home_func_unlock_8"; if that time is today, the dialog is
     * skipped and isShowVideo is false.
     */
    fun showPopup(i: Int) {
        val lastUnlockTime = MmkvUtil.getLong("home_func_unlock_" + i);
        // Already unlocked today: skip the effect dialog
        if (DateUtil.isToday(Date(lastUnlockTime))) {
            checkAndRequestPermission(i,false)
            return
        }
        // The trial counter is shared by all effects, so one trial on any effect hides the trial
        // option for every later dialog.
        var tryCount = SharedPreUtils.getInstance().getParam("tryCount", 0) as Int
        // With the default 0 the option shows; after the first tryIt stores 1, isShowTry is false
        // from then on.
        val isShowTry = tryCount < 1
        // If the fragment is not attached to an activity, no dialog appears and nothing else
        // happens.
        activity?.let {
            useSpecialEffectDialog = QBUseSpecialEffectDialog(it, i, false, isShowTry)
            useSpecialEffectDialog!!.setOnSelectButtonListener(object : QBUseSpecialEffectDialog.OnSelectQuitListener {
                override fun sure() {
                    // Choosing sure passes isShowVideo as true, while tryIt passes false.
                    checkAndRequestPermission(i, true)
                }

                override fun tryIt() {
                    // The prefix increment raises the local count before it is saved, so 0 is
                    // stored as 1.
                    SharedPreUtils.getInstance().setParam("tryCount", ++tryCount)
                    checkAndRequestPermission(i, false)
                }
            })
            useSpecialEffectDialog!!.show()
        }
    }

    /**
     * Set to true at the start of each permission request.
     */
    var isOnclick: Boolean = false

    val requiredPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    private fun checkAndRequestPermission(i: Int, isShowVideo: Boolean) {
        isOnclick = true
        // requestEachCombined emits one result for all three permissions: granted only if every
        // one is granted; otherwise the rationale flag is set when some denied permission can
        // still be asked.
        RxPermissions(this).requestEachCombined(*this.requiredPermissions).subscribe { permission ->
            pos = i
            if (permission.granted) {
                val intent = Intent(activity, QBTakeCamActivity::class.java)
                // The camera screen receives the effect code as "type" and a fixed isTake of true.
                intent.putExtra("type", i)
                intent.putExtra("isTake", true)
                startActivity(intent)
            } else if (permission.shouldShowRequestPermissionRationale) {
                // Mode 1 means the system dialog can still be shown, so the tip dialog's sure
                // button repeats the request.
                showPermissionDialog(1, i, isShowVideo)
            } else {
                // Permanently denied: mode 2 makes the sure button open the app's settings page
                // instead.
                showPermissionDialog(2, i, isShowVideo)
            }
        }
    }

    private fun showPermissionDialog(mode: Int, type: Int, isShowVideo: Boolean) {
        // The tip dialog is created once and reused; the listener is replaced on each call so sure
        // acts on the latest mode, type and isShowVideo.
        if (permissionsDialog == null) {
            permissionsDialog = QBPermissionsTipDialogD(requireContext())
        }
        permissionsDialog!!.setOnSelectButtonListener(object :
            QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (mode == 1) {
                    // Retrying passes the same code and isShowVideo, so a later grant opens the
                    // same effect.
                    checkAndRequestPermission(type, isShowVideo)
                } else {
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })
        permissionsDialog!!.show()
    }


    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN) //ThreadMode:用于指定回调所在线程
    fun onEvent(s: SwichEvent) {
        // Each event handler runs on the main thread and opens a fixed effect: SwichEvent opens 2,
        // SwichEvent2 opens 8 and SwichEvent3 opens 10. Unlike a tap, none of them logs an
        // analytics event or sets pos before showPopup.
        Log.i("SwichEventtest","SwichEvent here1")
        showPopup(2)
    }
    @Subscribe(threadMode = ThreadMode.MAIN) //ThreadMode:用于指定回调所在线程
    fun onEvent(s: SwichEvent2) {
        Log.i("SwichEventtest","SwichEvent here1")
        showPopup(8)
    }
    @Subscribe(threadMode = ThreadMode.MAIN) //ThreadMode:用于指定回调所在线程
    fun onEvent(s: SwichEvent3) {
        Log.i("SwichEventtest","SwichEvent here1")
        showPopup(10)
    }
}
