/*
 * Camera capture screen. initV reads type and isTake, wires the close and gallery buttons, and
 * launches the system camera to write a new file. onActivityResult sends the photo path on to the
 * effect screen or back to the caller, then finishes in every case. An EventBus string "111" also
 * finishes the screen. The EventBus registration made after super.onCreate is removed in
 * onDestroy.
 */
package com.soldalin.camera.trend.beautiful.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Takes one photo with the system camera. With isTake the photo goes on to QBPictureHcActivity;
 * without it the path is returned to the caller as "imageUri".
 */
class QBTakeCamActivity : BaseActivity() {

    /**
     * Request code that onActivityResult matches to the system camera's result.
     */
    val TAKEPICTURE = 1

    /**
     * Effect number passed on to the next screen; it is 1 when the extra is absent.
     */
    var type = 1
    /**
     * Defaults to false, so the path goes back to the caller unless the extra asks otherwise.
     */
    var isTake = false

    /**
     * The file the camera writes.
     */
    var photoPath: String? = null

    override fun setLayoutId(): Int {
        return R.layout.ac_take_cam
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate, so after the camera has already been launched from
        // initV.
        EventBus.getDefault().register(this)
    }

    override fun initV(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 1)
        isTake = intent.getBooleanExtra("isTake", false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_gallery).setOnClickListener {
            val intent = Intent(this, QBSelectPictureActivity::class.java)
            intent.putExtra("type", type)
            // Tells the gallery screen that it was opened from this camera screen.
            intent.putExtra("isCameraToGallery", true)
            startActivity(intent)
        }
        takePicture()
    }

    override fun initD() {
    }

    private fun takePicture() {
        // Uses cacheDir when external storage is unavailable.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: cacheDir
        // A millisecond timestamp makes a new file for each capture, such as camera_<millis>.jpg.
        val file = File(dir, "camera_${System.currentTimeMillis()}.jpg")
        photoPath = file.absolutePath
        // The authority must match the FileProvider declared in the manifest: the package name
        // plus .fileprovider.
        val uri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, TAKEPICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored, and the screen stays open.
        if (requestCode != TAKEPICTURE) return
        val path = photoPath
        // On cancel, or when no path was recorded, the screen finishes without setting a result.
        if (resultCode == Activity.RESULT_OK && path != null) {
            if (isTake) {
                val intent = Intent(this, QBPictureHcActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("imageUri", path)
                startActivity(intent)
            } else {
                // The result is set before finish() so the caller receives it.
                setResult(Activity.RESULT_OK, Intent().putExtra("imageUri", path))
            }
        }
        finish()
    }

    /**
     * "111" is posted by QBSelectPictureActivity once the gallery takes over from the camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: String) {
        if (s == "111") {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
