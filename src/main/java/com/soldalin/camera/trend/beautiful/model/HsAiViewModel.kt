/*
 * Holds an HsRepository for a BaseViewModel that declares no LiveData or methods of its own.
 */
package com.soldalin.camera.trend.beautiful.model

import com.soldalin.camera.trend.beautiful.model.base.BaseViewModel
import com.soldalin.camera.trend.beautiful.model.repository.HsRepository

class HsAiViewModel constructor(private val hsRepository: HsRepository) : BaseViewModel() {
}
