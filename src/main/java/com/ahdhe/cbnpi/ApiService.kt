package com.ahdhe.cbnpi

import com.data.model.UserBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.model.bean.FeedbackRequest
import com.wdghs.ebsnnd.ConfigRequest
import com.wdghs.ebsnnd.wejdkfd.MojiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Every call the app makes to its backend.
 */
@JvmSuppressWildcards
interface ApiService {

    /** Weather of one place: form fields province, city, area. */
    @FormUrlEncoded
    @POST("weather/info")
    suspend fun postWeatherInfo(
        @HeaderMap headers: Map<String, String>,
        @FieldMap params: Map<String, String>
    ): BaseResponse<MojiResponse>

    /** Agreement links by protocolType (1 privacy, 2 user, 7 SDK list, 8 detailed list). */
    @GET("agreement/config")
    suspend fun getAgreementConfig(): BaseResponse<List<AgreementItem?>>

    /** A config entry by configKey (e.g. version_message_info). */
    @POST("config/get")
    suspend fun getUpdate(@Body request: ConfigRequest): BaseResponse<ConfigData>

    @FormUrlEncoded
    @POST("user/token")
    suspend fun getToken(
        @FieldMap params: Map<String, Any>,
        @Header("deviceId") deviceId: String
    ): BaseResponse<TokenData>

    @FormUrlEncoded
    @POST("user/sms")
    suspend fun getSMS(
        @HeaderMap headers: Map<String, Any>,
        @Field("phone") phone: String,
        @Field("from") from: String
    ): BaseResponse<Any>

    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(
        @FieldMap params: Map<String, Any>,
        @Field("phone") phone: String,
        @Field("code") code: String
    ): BaseResponse<UserBean>

    @POST("feedback/submit")
    suspend fun postFeedback(@Body request: FeedbackRequest): BaseResponse<Any>

    /** Photo effect: the reply's data is a Base64 JPEG, or the score object for type 23. */
    @POST("photo/effect")
    fun photoEffect(@Body body: JsonObject): Call<BaseResponse<JsonElement>>
}
