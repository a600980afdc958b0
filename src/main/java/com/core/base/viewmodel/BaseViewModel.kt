/*
 * Gives ViewModels a main-thread coroutine scope that is cancelled when the ViewModel is cleared.
 */
package com.core.base.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /** Main-thread scope that lives as long as the ViewModel. */
    protected val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Runs block on the main thread; because of the SupervisorJob, a failing block does not cancel
     * other launched blocks.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = uiScope.launch { block() }

    override fun onCleared() {
        super.onCleared()
        // Stops every coroutine still running in uiScope.
        uiScope.cancel()
    }
}
