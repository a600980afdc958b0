/*
 * Holds an optional login token and phone number, both null by default.
 */
package com.data.model

class UserBean(
    val token: String? = null,
    val phone: String? = null
)
