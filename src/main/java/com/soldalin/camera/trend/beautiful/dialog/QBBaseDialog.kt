/*
 * Base for the app's dialogs. Each subclass supplies a layout, a width fraction, optional enter
 * and exit animations, and an init step. The base class runs that init step only after the layout
 * is set and the window is sized.
 */
package com.soldalin.camera.trend.beautiful.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

/**
 * Untitled dialog on a transparent window, setWidthScale() of the screen wide. A non-null enter
 * animation plays on show; a non-null exit animation plays before the dialog closes.
 */
abstract class QBBaseDialog(context: Context) : Dialog(context) {

    /**
     * Fraction of the screen width. For example, 0.8 on a 1080 px wide screen gives 864 px.
     */
    abstract fun setWidthScale(): Float

    /**
     * Called on each show(); a null result means no animation.
     */
    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    abstract fun getContentViewId(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        // The width is fixed and the height wraps the content.
        window!!.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // A transparent window lets the layout's own background and shape show.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // init() runs last, so findViewById finds the inflated views.
        init()
    }

    override fun show() {
        super.show()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        val exit = setExitAnim()
        if (exit == null) {
            super.dismiss()
            return
        }
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Calls the superclass directly so the close does not re-enter this override and
                // start the animation again.
                super@QBBaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
