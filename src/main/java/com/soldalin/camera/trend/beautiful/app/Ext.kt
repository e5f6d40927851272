/*
 * Lets any view take its click handler as a Kotlin lambda.
 */
package com.soldalin.camera.trend.beautiful.app

import android.view.View

fun View.click(action: (View) -> Unit) = setOnClickListener(action)
