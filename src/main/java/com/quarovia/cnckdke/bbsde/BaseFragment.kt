package com.quarovia.cnckdke.bbsde

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the app's fragments: inflates [setLayoutResId], then [initView] and [initData]. */
abstract class BaseFragment : Fragment() {
    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    /** Hook for subclasses that must prepare something before the views are set up. */
    protected open fun beforeInitView() {}

    /** Hook for subclasses that run something right after [initData]. */
    protected open fun afterInitData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        beforeInitView()
        initView()
        initData()
        afterInitData()
    }
}
