/*
 * Sends a feedback request in launchUI and sets feedback to the text the screen should show. Code
 * 200 counts as success; in either case the server's msg is preferred, with a fixed fallback. Any
 * thrown exception yields a fixed network-failure text.
 */
package com.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ahdhe.cbnpi.ServiceFactory
import com.core.base.viewmodel.BaseViewModel
import com.model.bean.FeedbackRequest

/** Sends a feedback and posts the text to show (the server's answer or the failure). */
class FeedbackViewModel : BaseViewModel() {

    val feedback = MutableLiveData<String>()

    fun getFeedback(request: FeedbackRequest) {
        launchUI {
            try {
                val response = ServiceFactory(1).getService().postFeedback(request)
                feedback.value = if (response.code == 200) {
                    response.msg ?: "提交成功"
                } else {
                    response.msg ?: "提交失败，请稍后重试"
                }
            } catch (e: Exception) {
                feedback.value = "提交失败，请检查网络后重试"
            }
        }
    }
}
