/*
 * Shows a fixed SMS-sent toast on every change and ignores the value.
 */
package com.quararo.ui.login

import androidx.lifecycle.Observer

import com.dmjfjf.cnckdkd.ToastUtils

object SmsSentObserver : Observer<Any> {
    override fun onChanged(value: Any?) {
        ToastUtils.showShort("短信发送成功")
    }
}
