/*
 * Koin module: each repository is registered once as a shared singleton, and each view model is
 * built with the instance that get() resolves by its constructor's parameter type.
 */
package com.soldalin.camera.trend.beautiful.app

import com.soldalin.camera.trend.beautiful.model.FeedbackViewModel
import com.soldalin.camera.trend.beautiful.model.HsAiViewModel
import com.soldalin.camera.trend.beautiful.model.MainViewModel
import com.soldalin.camera.trend.beautiful.model.SplashViewModel
import com.soldalin.camera.trend.beautiful.model.repository.FeedbackRepository
import com.soldalin.camera.trend.beautiful.model.repository.HsRepository
import com.soldalin.camera.trend.beautiful.model.repository.MaRepository
import com.soldalin.camera.trend.beautiful.model.repository.SplRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * single gives one repository per process. viewModel gives each owning screen its own view model,
 * which survives configuration changes but still receives the shared repository.
 */
val appModule = module {
    single { MaRepository() }
    single { FeedbackRepository() }
    single { HsRepository() }
    single { SplRepository() }
    viewModel { MainViewModel(get()) }
    viewModel { FeedbackViewModel(get()) }
    viewModel { HsAiViewModel(get()) }
    viewModel { SplashViewModel(get()) }
}
