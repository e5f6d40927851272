/*
 * Feedback form. Send trims the text, shows a toast for empty input, and otherwise hands the text
 * to the view model together with Constans.APP_SOURCE. The observer then shows the reply and
 * closes the screen.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.Feedback
import com.soldalin.camera.trend.beautiful.config.Constans
import com.soldalin.camera.trend.beautiful.model.FeedbackViewModel
import com.soldalin.camera.trend.beautiful.ui.base.BaseVMActivity
import com.soldalin.camera.trend.beautiful.util.RxUtils
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

class QBFeedbackActivity : BaseVMActivity<FeedbackViewModel>() {
    override fun setLayoutId(): Int {
        return R.layout.ac_feedback
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initD() {
        RxUtils.doubleClick(findViewById(R.id.tv_send), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Because of the trim, input of only whitespace counts as empty.
                val text = findViewById<EditText>(R.id.et_content).text.toString().trim()
                if (text.isEmpty()) {
                    ToastUtils.showShort("请输入反馈内容")
                } else {
                    mViewModel.getFeedback(Feedback(content = text, appSource = Constans.APP_SOURCE))
                }
            }
        })
    }

    /**
     * Koin builds it from the appModule entry; this runs on the first use of mViewModel.
     */
    override fun initVM(): FeedbackViewModel = getViewModel()

    // Only a successful send posts a value; the screen closes after showing the server's reply.
    override fun startObserve() {
        // Bound to this activity's lifecycle, so no updates arrive after the activity is
        // destroyed.
        mViewModel.feedback.observe(this) {
            ToastUtils.showShort(it)
            finish()
        }
    }
}
