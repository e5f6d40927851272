/*
 * Presents a full-width panel anchored to the bottom of the screen whose image plays a frame
 * animation. onCreate sizes the window and starts the AnimationDrawable taken from the image view,
 * and onDestroy stops it if it is still running.
 */
package com.soldalin.camera.trend.beautiful.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.soldalin.camera.trend.beautiful.R

class QBUsageDialogActivity : AppCompatActivity() {

    /**
     * 动画图片
     */
    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_usage_dialog_d)
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Assigning the attributes back is what makes the window apply the new width and height;
        // editing lp alone does not relayout it.
        window.attributes = lp


        val ivUsageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast throws ClassCastException if the layout gives the image view any drawable other
        // than an AnimationDrawable.
        drawable = ivUsageAnim.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.apply {
            if (isRunning) { //停止动画
                stop()
            }
        }
    }
}
