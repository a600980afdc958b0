/*
 * Sends a photo-effect request built from loadHS's arguments and reports the outcome through
 * LoadCallback. Null arguments are sent as empty strings. Failures while building the call and
 * failures of the asynchronous enqueue both go to error; each path ends in finish or error.
 */
package com.app.main.huoshan

import com.ahdhe.cbnpi.BaseResponse
import com.ahdhe.cbnpi.ServiceFactory
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Photo-effect request to the backend. The reply's data (a Base64 JPEG, or the score JSON for
 * type 23) goes to LoadCallback.finish; any failure to LoadCallback.error.
 */
class CartoonApi {

    fun loadHS(
        type: Int,
        image: String?,
        image2: String?,
        cartoonType: String?,
        age: Int,
        extra: String?,
        callback: LoadCallback
    ) {
        val body = JsonObject().apply {
            addProperty("type", type)
            addProperty("image", image ?: "")
            addProperty("image2", image2 ?: "")
            addProperty("cartoonType", cartoonType ?: "")
            addProperty("age", age)
            addProperty("extra", extra ?: "")
        }
        // Creating the service can throw, for example on a base URL that Retrofit rejects. In that
        // case error is reported and nothing is sent.
        val call = try {
            ServiceFactory(1).getService().photoEffect(body)
        } catch (e: Exception) {
            callback.error()
            return
        }
        call.enqueue(object : Callback<BaseResponse<JsonElement>> {
            override fun onResponse(
                call: Call<BaseResponse<JsonElement>>,
                response: Response<BaseResponse<JsonElement>>
            ) {
                val reply = response.body()
                val d = reply?.data
                // A non-2xx HTTP status leaves body null, so it fails like a non-200 code. A
                // string payload is used as is, and an object is passed on as its JSON text.
                val data = if (reply == null || reply.code != 200 || d == null || d.isJsonNull) null
                else if (d.isJsonPrimitive) d.asString else d.toString()
                if (data.isNullOrEmpty()) callback.error() else callback.finish(data)
            }

            override fun onFailure(call: Call<BaseResponse<JsonElement>>, t: Throwable) {
                callback.error()
            }
        })
    }
}
