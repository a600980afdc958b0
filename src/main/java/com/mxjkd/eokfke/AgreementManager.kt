package com.mxjkd.eokfke

import com.dmjfjf.cnckdkd.SpUtils

/** Whether the user accepted the user agreement and privacy policy (kept in the prefs store). */
object AgreementManager {
    private const val KEY_AGREEMENT = "agreement_is_agree"

    @JvmStatic
    fun isAgree(): Boolean = SpUtils.getBoolean(KEY_AGREEMENT)

    @JvmStatic
    fun saveAgreement(agree: Boolean) {
        SpUtils[KEY_AGREEMENT] = agree
    }
}
