package com.quarovia.cnckdke.bbsde

import androidx.lifecycle.ViewModel

/**
 * Fragment with a ViewModel: inflates [setLayoutResId]; once the view exists, [initVM],
 * [initView], [initData] and [startObserve] run in that order.
 */
abstract class BaseVmFragment<VM : ViewModel> : BaseFragment() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun beforeInitView() {
        mViewModel = initVM()
    }

    override fun afterInitData() {
        startObserve()
    }
}
