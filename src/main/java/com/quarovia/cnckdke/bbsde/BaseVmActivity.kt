package com.quarovia.cnckdke.bbsde

import androidx.lifecycle.ViewModel

/** BaseActivity with a ViewModel: [initVM] before the views, [startObserve] after [initData]. */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {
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
