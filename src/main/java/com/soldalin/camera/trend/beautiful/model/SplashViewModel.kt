package com.soldalin.camera.trend.beautiful.model

import com.soldalin.camera.trend.beautiful.model.base.BaseViewModel
import com.soldalin.camera.trend.beautiful.model.repository.SplRepository

/**
 * Holds splashRepository only; declares no LiveData or methods.
 */
class SplashViewModel constructor(private val splashRepository: SplRepository) : BaseViewModel() {


}
