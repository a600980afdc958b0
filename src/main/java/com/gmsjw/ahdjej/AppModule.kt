/*
 * Koin module for the app. The login data source and repository are single shared instances, with
 * the repository receiving the data source through get(). Each view model is created for its
 * owner, and LoginViewModel gets the shared repository.
 */
package com.gmsjw.ahdjej

import com.logic.viewmodel.FeedbackViewModel
import com.mxjcjd.wpdkkdk.WeatherViewModel
import com.network.remote.source.LoginRemoteDataSource
import com.quararo.ui.login.LoginRepository
import com.quararo.ui.login.LoginViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single { LoginRemoteDataSource() }
    single { LoginRepository(get()) }
    viewModel { WeatherViewModel() }
    viewModel { FeedbackViewModel() }
    viewModel { LoginViewModel(get()) }
}
