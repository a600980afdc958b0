/*
 * Forwards SMS-code and login requests to the remote data source and returns each NetResult
 * unchanged, so callers branch on Success or Error themselves.
 */
package com.quararo.ui.login

import com.network.remote.source.LoginRemoteDataSource
import com.data.model.UserBean
import com.data.model.result.NetResult

class LoginRepository(private val loginRemoteDataSource: LoginRemoteDataSource) {

    suspend fun getSMS(headers: Map<String, Any>, phone:String, from:String): NetResult<*> {
        val result = loginRemoteDataSource.getSMS(headers, phone, from)
        if (result is NetResult.Success) {
        }
        return result
    }

    /**
     * The map, phone and code are passed straight through, and a success carries a UserBean.
     */
    suspend fun login(map: Map<String, Any>, phone:String, code:String): NetResult<UserBean> {
        val result = loginRemoteDataSource.login(map, phone, code)
        if (result is NetResult.Success) {
        }
        return result
    }
}
