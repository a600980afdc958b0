package com.ahdhe.cbnpi

/** Envelope of every backend reply: code 200 means success. */
class BaseResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
)

/** One agreement link of getAgreementConfig. */
class AgreementItem(
    val protocolType: Int? = null,
    val protocolUrl: String? = null
)

/** getUpdate's data: configValue holds a JSON string, status 1 offers it. */
class ConfigData(
    val configValue: String? = null,
    val status: Int = 0
)

/** getToken's data. */
class TokenData(
    val token: String? = null
)
