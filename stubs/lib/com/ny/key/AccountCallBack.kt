// Stand-in for the account-key service's result callback.
package com.ny.key

abstract class AccountCallBack {
    abstract fun zijieInfro(ak: String?, sk: String?)
}
