/*
 * Checks for stored consent at launch. With consent it proceeds directly; without it, it waits on
 * AgreementDialog, saving consent on agree and finishing on cancel. Proceeding initializes the
 * application's configuration, then posts a task that opens MainActivity after two seconds and
 * finishes the splash. onDestroy clears that pending task, so it never fires after the activity is
 * gone.
 */
package com.soldalin.camera.trend.beautiful.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.app.QBMyApplication
import com.soldalin.camera.trend.beautiful.config.QBGlobalConfig
import com.soldalin.camera.trend.beautiful.model.SplashViewModel
import com.soldalin.camera.trend.beautiful.ui.base.BaseVMActivity
import com.soldalin.camera.trend.beautiful.ui.home.MainActivity
import com.soldalin.camera.trend.beautiful.util.MmkvUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : BaseVMActivity<SplashViewModel>() {

    private val mHandler = Handler()
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * finish() after startActivity removes the splash from the back stack, so Back from
     * MainActivity does not return here.
     */
    private val mGoMainTask = Runnable {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun setLayoutId(): Int = R.layout.ac_splash


    override fun initV(savedInstanceState: Bundle?) {
        // Runs before the dialog can open, so both link keys are written by the time a title is
        // tapped.
        getAgreementList()
        val agree = QBGlobalConfig.isAgree()
        if (agree) {
            next()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // Consent is saved before moving on, and only this path records it.
                    QBGlobalConfig.saveAgreement(true)
                    next()
                }

                // Cancel closes the splash without saving consent.
                override fun onDelay() {
                    finish()
                }

            })
        }
    }
    private fun getAgreementList(){
        MmkvUtil.set("user_agreement","https://agreements.example/user_agreement.html")
        MmkvUtil.set("privacy_agreement","https://agreements.example/privacy_agreement.html")
    }
    private fun initUM() {
    }

    fun next() {
        (QBMyApplication.CONTEXT as QBMyApplication).initJLConfig()
        // Posted to mHandler, the same handler whose queue onDestroy empties.
        mHandler.postDelayed(mGoMainTask, 2000)
    }

    override fun initD() {
    }

    override fun initVM(): SplashViewModel = getViewModel()

    override fun startObserve() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including mGoMainTask.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so it cannot leave the splash while the delayed task is pending. Other
        // keys get the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
