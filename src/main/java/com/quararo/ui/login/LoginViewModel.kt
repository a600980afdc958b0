/*
 * Runs the repository's SMS and login calls on the IO dispatcher inside launchUI, then publishes
 * the outcome through LiveData: a success's data goes to sms or userBean, and an error's message
 * goes to userBeanError.
 */
package com.quararo.ui.login

import androidx.lifecycle.MutableLiveData
import com.core.base.viewmodel.BaseViewModel
import com.data.model.UserBean
import com.data.model.result.NetResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel(private val repository: LoginRepository) : BaseViewModel() {
    val sms = MutableLiveData<Any>()
    val userBean = MutableLiveData<UserBean>()
    /**
     * Both calls share this field, so observers cannot tell which request failed, and the message
     * may be null.
     */
    val userBeanError = MutableLiveData<String>()

    fun getSMS(headers: Map<String, Any>, phone: String, from: String) = launchUI {
        // The value is assigned only after withContext returns, outside the IO dispatcher.
        when (val result = withContext(Dispatchers.IO) { repository.getSMS(headers, phone, from) }) {
            is NetResult.Success -> sms.value = result.data
            is NetResult.Error -> userBeanError.value = result.exception.message
        }
    }

    fun login(map: Map<String, Any>, phone: String, code: String) = launchUI {
        when (val result = withContext(Dispatchers.IO) { repository.login(map, phone, code) }) {
            is NetResult.Success -> userBean.value = result.data
            is NetResult.Error -> userBeanError.value = result.exception.message
        }
    }
}
