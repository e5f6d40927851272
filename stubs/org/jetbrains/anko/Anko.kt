// Stand-in for the three Anko helpers this app imports, written from its callers; not the real library.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) = setBackground(value)

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))

fun TextView.setTextColorResource(colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))
