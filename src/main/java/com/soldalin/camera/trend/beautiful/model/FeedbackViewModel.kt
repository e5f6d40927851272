/*
 * Sends a Feedback bean through FeedbackRepository on the IO dispatcher and publishes the string
 * carried by a successful result to the feedback LiveData.
 */
package com.soldalin.camera.trend.beautiful.model

import androidx.lifecycle.MutableLiveData
import com.soldalin.camera.trend.beautiful.bean.Feedback
import com.soldalin.camera.trend.beautiful.bean.QBCommonResultData
import com.soldalin.camera.trend.beautiful.model.base.BaseViewModel
import com.soldalin.camera.trend.beautiful.model.repository.FeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackViewModel constructor(private val feedbackRepository: FeedbackRepository) :
    BaseViewModel() {
    val feedback = MutableLiveData<String>()
    fun getFeedback(bean: Feedback): Job = launchUI {
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Only Success updates feedback; any other result is dropped, so observers see no change
        // when the call fails.
        when (result) {
            is QBCommonResultData.Success -> feedback.value = result.data
        }
    }
}
