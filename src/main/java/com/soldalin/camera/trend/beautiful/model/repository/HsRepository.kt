/*
 * Empty class, registered as a Koin singleton in appModule.
 */
package com.soldalin.camera.trend.beautiful.model.repository

class HsRepository
