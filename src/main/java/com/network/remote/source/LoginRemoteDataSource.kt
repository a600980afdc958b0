/*
 * Sends the SMS-code and login requests through call, which turns code 200 into Success and any
 * other code, or any thrown exception, into Error.
 */
package com.network.remote.source

import com.ahdhe.cbnpi.BaseResponse
import com.ahdhe.cbnpi.ServiceFactory
import com.data.model.UserBean
import com.data.model.result.NetResult

/**
 * SMS code and login calls; a reply other than code 200 becomes an Error carrying the server's msg.
 */
class LoginRemoteDataSource {

    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): NetResult<*> =
        call { ServiceFactory(1).getService().getSMS(headers, phone, from) }.let {
            // On success the payload is the reply's data, else its msg, else an empty string.
            if (it is NetResult.Success) NetResult.Success(it.data.data ?: it.data.msg ?: "") else it
        }

    suspend fun login(map: Map<String, Any>, phone: String, code: String): NetResult<UserBean> =
        when (val result = call { ServiceFactory(1).getService().login(map, phone, code) }) {
            is NetResult.Success -> {
                val user = result.data.data
                // A 200 reply without a user is still a failure.
                if (user != null) NetResult.Success(user) else NetResult.Error(Exception("登录失败"))
            }
            is NetResult.Error -> result
        }

    private suspend fun <T> call(request: suspend () -> BaseResponse<T>): NetResult<BaseResponse<T>> =
        try {
            val response = request()
            if (response.code == 200) NetResult.Success(response)
            else NetResult.Error(Exception(response.msg ?: "请求失败(${response.code})"))
        } catch (e: Exception) {
            NetResult.Error(e)
        }
}
