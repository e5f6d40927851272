/*
 * Drives the settings screen: rows open other screens, web pages or dialogs, and one checkbox
 * stores the "person_p" flag in MMKV. The update row sends a QBUpdateRequest to MainViewModel, and
 * startObserve turns the reply posted to its data into either a new-version dialog or an
 * up-to-date toast. Account deletion needs two QBDeleteDialog confirmations and user deletion
 * needs one QBDeleteUserDialog confirmation. Both paths post mExitTask on mHandler, which runs 3
 * seconds later, clears stored state and calls XIActivityUtil.popAllActivity.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.QBUpdateBean
import com.soldalin.camera.trend.beautiful.bean.QBUpdateInfoBean
import com.soldalin.camera.trend.beautiful.bean.QBUpdateRequest
import com.soldalin.camera.trend.beautiful.config.QBGlobalConfig
import com.soldalin.camera.trend.beautiful.dialog.QBDeleteDialog
import com.soldalin.camera.trend.beautiful.dialog.QBDeleteUserDialog
import com.soldalin.camera.trend.beautiful.dialog.QBNewVersionDialog
import com.soldalin.camera.trend.beautiful.model.MainViewModel
import com.soldalin.camera.trend.beautiful.ui.base.BaseVMActivity
import com.soldalin.camera.trend.beautiful.ui.webview.WebConfig
import com.soldalin.camera.trend.beautiful.util.AppSizeUtils
import com.soldalin.camera.trend.beautiful.util.ChannelUtil
import com.soldalin.camera.trend.beautiful.util.MmkvUtil
import com.soldalin.camera.trend.beautiful.util.RxUtils
import com.soldalin.camera.trend.beautiful.util.SharedPreUtils
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil
import com.soldalin.camera.trend.beautiful.util.XIActivityUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingActivity() : BaseVMActivity<MainViewModel>() {
    /**
     * This handler is bound to the main looper, so the delayed mExitTask runs on the UI thread.
     */
    var mHandler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int {
        return R.layout.ac_mine_d
    }

    override fun initV(savedInstanceState: Bundle?) {
        val rlProTop = findViewById<RelativeLayout>(R.id.rl_pro_top)
        StatusBarUtil.setPaddingSmart(this, rlProTop)
        StatusBarUtil.darkMode(this, false)
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()


        val rlAbout = findViewById<RelativeLayout>(R.id.rl_about)
        RxUtils.doubleClick(rlAbout, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<QBAboutUsActivity>()
            }
        })

        // The checkbox starts from the stored "person_p" value and writes each toggle straight
        // back; mExitTask later resets this key to false.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = (MmkvUtil.getBoolean("person_p"))
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            MmkvUtil.set("person_p", isChecked)
        }


        val rlYS = findViewById<RelativeLayout>(R.id.rl_ys)
        RxUtils.doubleClick(rlYS, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebConfig.showWeb(this@SettingActivity, "privacy_agreement", "隐私政策", 0)
            }
        })


        val rlXY = findViewById<RelativeLayout>(R.id.rl_xy)
        RxUtils.doubleClick(rlXY, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebConfig.showWeb(this@SettingActivity, "user_agreement", "用户协议", 0)
            }
        })

        val rlFB = findViewById<RelativeLayout>(R.id.rl_fb)
        RxUtils.doubleClick(rlFB, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<QBFeedbackActivity>()
            }
        })


        val ivBack = findViewById<ImageView>(R.id.iv_back)
        RxUtils.doubleClick(ivBack, object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        val rlUpdate = findViewById<RelativeLayout>(R.id.rl_update)
        RxUtils.doubleClick(rlUpdate, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Builds the update query from a fixed app source and config key plus this
                // install's channel. The reply is not returned here; it arrives through
                // mViewModel.data in startObserve.
                QBUpdateRequest().apply {
                    appSource = "qbxj"
                    channelName = ChannelUtil.getChannel(this@SettingActivity)
                    configKey = "version_message_info"
                }.let {
                    mViewModel.getMainUpdate(it)
                }
            }
        })

        val rlUnRegistAccount = findViewById<RelativeLayout>(R.id.rl_delete)
        RxUtils.doubleClick(rlUnRegistAccount, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The dialog is created on the first tap and reused afterwards, but its confirm
                // listener is set again on every tap.
                if (null == unRegistAccountDialog) {
                    unRegistAccountDialog = QBDeleteDialog(this@SettingActivity, 0)
                }
                unRegistAccountDialog!!.setSureListen(object : QBDeleteDialog.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })

        val rlUnRegistUser = findViewById<RelativeLayout>(R.id.rl_delete_user)
        RxUtils.doubleClick(rlUnRegistUser, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (null == deleteUserDialog) {
                    deleteUserDialog = QBDeleteUserDialog(this@SettingActivity)
                }
                deleteUserDialog!!.setSureListen(object : QBDeleteUserDialog.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@SettingActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // The 3000 ms delay leaves time for the toast before mExitTask runs; the
                        // second account-deletion confirmation uses the same task and delay.
                        mHandler.postDelayed(mExitTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })

    }

    /**
     * These dialogs stay null until their row is first tapped and are then kept for the activity's
     * lifetime.
     */
    private var unRegistAccountDialog: QBDeleteDialog? = null
    private var unRegistAccountDialogTwo: QBDeleteDialog? = null
    private var deleteUserDialog: QBDeleteUserDialog? = null

    /**
     * Unlike the deletion dialogs, this one is replaced by a new dialog each time an update is
     * found.
     */
    private var versionDialog: QBNewVersionDialog? = null

    /**
     * This is the second step of account deletion and is reached only from the first dialog's
     * agree callback. It uses the same dialog class with 1 instead of 0 as the second argument,
     * and only its agree starts the exit countdown.
     */
    fun showUnRegistAccountTwo() {
        if (null == unRegistAccountDialogTwo) {
            unRegistAccountDialogTwo = QBDeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : QBDeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SettingActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }


    //清除本地数据并关闭所有页面
    val mExitTask = Runnable {
        // Dropping every pending callback first means that if exit was confirmed twice and two
        // tasks were queued, the first run cancels the second, so the cleanup runs once.
        mHandler.removeCallbacksAndMessages(null)
        // Stored keys are reset to 0L and false before the whole shared-preferences store is
        // cleared, and the activities are closed only after that.
        MmkvUtil.set("permission", 0L)
        QBGlobalConfig.saveAgreement(false)
        MmkvUtil.set("person_p", false)
        SharedPreUtils.getInstance().clearAllData()
        XIActivityUtil.INSTANCE.popAllActivity()
    }

    override fun initD() {
    }

    override fun initVM(): MainViewModel {
        return getViewModel()
    }

    override fun startObserve() {
        mViewModel.let {
            // Runs for each value posted to data while this activity's lifecycle is active, so
            // each update reply produces at most one dialog or toast.
            it.data.observe(this) { bean: QBUpdateBean ->
                val gson = Gson()
                // configValue is a JSON string; Gson returns null for a null configValue, which is
                // why updateInfo is nullable.
                val updateInfo: QBUpdateInfoBean? = gson.fromJson(bean.configValue, QBUpdateInfoBean::class.java)
                // The cases work out as follows: status 1 with a parsed versionId goes to the
                // version comparison; status 1 with no info or no versionId shows nothing; any
                // other status shows the up-to-date toast.
                if (bean.status == 1) {
                    if (updateInfo != null && updateInfo.versionId != null) {
                        // The dialog opens only when isUpdate returns true for the installed
                        // version name and the server versionId.
                        val isUpdate = AppSizeUtils.isUpdate(
                            AppUtils.getAppVersionName(),
                            updateInfo.versionId!!
                        )
                        if (isUpdate) {
                            // A new dialog is built from the reply's versionId, versionBody,
                            // downloadUrl and mustUpdate values.
                            versionDialog = QBNewVersionDialog(
                                this,
                                updateInfo.versionId!!,
                                updateInfo.versionBody!!,
                                updateInfo.downloadUrl!!,
                                updateInfo.mustUpdate!!
                            )
                            versionDialog!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            }
        }
    }
}
