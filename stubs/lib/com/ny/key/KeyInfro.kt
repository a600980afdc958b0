// Stand-in for the account-key service: no account is issued, the callback answers at once with none.
package com.ny.key

object KeyInfro {
    fun getAcccount(app: String, flag: Boolean, company: String, callBack: AccountCallBack) {
        callBack.zijieInfro(null, null)
    }
}
