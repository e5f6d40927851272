/*
 * Lists the device's stored images in a three-column grid, lets the user pick at most one, and
 * passes its path to QBPictureHcActivity. A combined permission request via RxPermissions gates
 * getSystemPhotoList, which scans the MediaStore and refills dataList, the list handed to the
 * adapter. Clicks on an item's check view update choosePicture and chooseOnePicUrlList together,
 * and the confirm button reads only the first path. The camera button starts QBTakeCamActivity for
 * a result. On return the new file is registered with the media store, the grid is rescanned after
 * one second, and the selection is reset.
 */
package com.soldalin.camera.trend.beautiful.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.adapter.QBChoosePictureAdapter
import com.soldalin.camera.trend.beautiful.bean.QBChoosePicture
import com.soldalin.camera.trend.beautiful.dialog.QBPermissionsTipDialogD
import com.soldalin.camera.trend.beautiful.model.HsAiViewModel
import com.soldalin.camera.trend.beautiful.ui.base.BaseVMActivity
import com.soldalin.camera.trend.beautiful.util.PermissionUtil
import com.soldalin.camera.trend.beautiful.util.RxUtils
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.setTextColorResource
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

// 选择照片
class QBSelectPictureActivity : BaseVMActivity<HsAiViewModel>() {
    /**
     * Created on first need and reused, so later denials show the same dialog again.
     */
    private var permissionsDialog: QBPermissionsTipDialogD? = null
    var choosePictureAdapter: QBChoosePictureAdapter?=null

    /**
     * Request code that onActivityResult matches to recognise the camera's answer.
     */
    val TAKEPICTURE = 1

    /**
     * Taken from the "type" extra, defaulting to 1. It goes to the adapter and to
     * QBPictureHcActivity, and a value of 5 changes the type sent to the camera screen.
     */
    var intentType = 1
    var again: String? = null
    var isCameraToGallery: Boolean = false

    override fun setLayoutId() = R.layout.choose_picture_activity_d

    private val dataList: MutableList<QBChoosePicture> =
        mutableListOf()

    /**
     * Keys are adapter positions of selected items. The click handler clears it before each
     * insert, so it holds zero or one entry.
     */
    var choosePicture:MutableMap<Int,Boolean> = mutableMapOf()

    val chooseTwoPicUrlList: MutableList<String> =
        mutableListOf()

    /**
     * Paths kept in step with choosePicture; confirm reads only index 0.
     */
    val chooseOnePicUrlList: MutableList<String> =
        mutableListOf()

    /**
     * Requested as one set; the scan runs only when every one is granted.
     */
    val requiredPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    @SuppressLint("CheckResult")
    fun checkAndRequestPermission(){
        val permissions = RxPermissions(this)
        // requestEachCombined folds the whole set into one result, so one of the three branches
        // below runs per answer.
        permissions.requestEachCombined(*requiredPermissions)
            .subscribe({ permission ->
                if (permission.granted) { // All permissions are granted !
                    getSystemPhotoList(this)
                } else if (permission.shouldShowRequestPermissionRationale) { // At least one denied permission without ask never again
                    showPermissionDialog(1)
                } else { // At least one denied permission with ask never again, Need to go to the settings
                    showPermissionDialog(2)
                }
            })
    }

    /**
     * Mode 1 repeats the request when the user confirms, because the system can still prompt. Any
     * other mode opens the app's settings page, because the system will not prompt again.
     */
    private fun showPermissionDialog(mode: Int) {
        if (permissionsDialog == null) {
            permissionsDialog = QBPermissionsTipDialogD(this)
        }
        // The listener is replaced on every call, so the captured mode matches the latest denial.
        permissionsDialog!!.setOnSelectButtonListener(object : QBPermissionsTipDialogD.OnSelectQuitListener{
            override fun sure() {
                if(mode == 1){
                    checkAndRequestPermission()
                }else{
                    PermissionUtil.GoToSetting(this@QBSelectPictureActivity)
                }
            }
        })
        permissionsDialog!!.show()
    }

    override fun initV(savedInstanceState: Bundle?) { // 沉浸式
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl))
        StatusBarUtil.darkMode(this)

        intentType = intent.getIntExtra("type",1)
        again = intent.getStringExtra("again")
        isCameraToGallery = intent.getBooleanExtra("isCameraToGallery",false)

        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        // A null animator turns off default change animations for the notify calls made when the
        // selection changes.
        findViewById<RecyclerView>(R.id.rv).itemAnimator = null
        choosePictureAdapter = QBChoosePictureAdapter(this, dataList, intentType)
        findViewById<RecyclerView>(R.id.rv).adapter = choosePictureAdapter
        checkAndRequestPermission()
        choosePictureAdapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(
                gridLayoutManager: GridLayoutManager,
                viewType: Int,
                position: Int
            ): Int {
                // 类型 2 占满整行
                return when (viewType) {
                    // With three spans per row, three type-1 items share a row, and a type-2 item
                    // fills one alone.
                    2 -> 3
                    else -> 1
                }
            }
        })

        choosePictureAdapter!!.setOnItemChildClickListener{ adapter, view: View, position: Int ->
            val bean = adapter.data[position] as QBChoosePicture

            when(view.id){
                R.id.iv_choose_pic ->{
                    // Toggle example: with position 4 selected, tapping 4 clears everything.
                    // Tapping 7 instead clears 4 and then selects 7 alone.
                    if(choosePicture.containsKey(position)){
                        choosePicture.clear()
                        choosePictureAdapter!!.deleteAllChoosePicture()
                        chooseOnePicUrlList.clear()
                        // Only the tapped item changed, because it was the sole selected one.
                        adapter.notifyItemChanged(position)

                    }else{
                        choosePicture.clear()
                        choosePictureAdapter!!.deleteAllChoosePicture()
                        chooseOnePicUrlList.clear()
                        choosePicture[position] = true
                        chooseOnePicUrlList.add(bean.url)
                        choosePictureAdapter!!.setChooseOnePicture(position,true)
                        // A full refresh is needed here because a previously selected item at
                        // another position must also be redrawn as unselected.
                        adapter.notifyDataSetChanged()
                    }

                    // The size is only 0 or 1, so the label reads either the empty text or "1 item
                    // selected".
                    if(choosePicture.size==0){
                        findViewById<TextView>(R.id.tv_choose_number).text = "未选择照片"
                        setSureBg(false)
                    }else{
                        setSureBg(true)
                        findViewById<TextView>(R.id.tv_choose_number).text = "已选择${choosePicture.size}项"
                    }
                }
            }
        }
    }

    /**
     * Only changes the look of the confirm button. Its click handler still runs and checks
     * chooseOnePicUrlList itself.
     */
    fun setSureBg(choose: Boolean) {
        if (choose) {
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.clmt_shape_ring_ffffff_20)
            findViewById<TextView>(R.id.tv_sure).setTextColorResource(R.color.color_ffffff)
        } else {
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.clmt_shape_ring_989898_20)
            findViewById<TextView>(R.id.tv_sure).setTextColorResource(R.color.color_989898)
        }
    }

    // 获取系统相册中的图片列表
    fun getSystemPhotoList(context: Context): List<String>? {
        // Clearing first makes each rescan replace the grid contents rather than append to them.
        dataList.clear()
        val list: MutableList<String> = ArrayList()
        // 扫描图片
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver: ContentResolver = context.contentResolver
        // All columns, no selection and no sort order, so rows arrive in the provider's default
        // order.
        val cursor = mContentResolver.query(
            mImageUri, null,
            null, null,
            null
        )
        //通过光标遍历获取图片
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                // The DATA column holds a filesystem path, which the extension check and File
                // below rely on.
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // Example: "/dcim/A.JPG" gives index at the last dot and fileEnd "jpg". Without a
                // dot, index is -1 and the whole path is compared.
                val index = path.lastIndexOf(".")
                val fileEnd: String = path.substring(index + 1, path.length).lowercase()
                if (fileEnd.equals("jpg") || fileEnd.equals("png") || fileEnd.equals("jpeg") || fileEnd.equals("bmp")) {
                    val file: File = File(path)
                    // Rows whose file no longer exists on disk are skipped.
                    if (file.exists()) {
                        list.add(path);
                    }
                }
            }
            // 倒序加入列表，返回值保持原顺序
            for (pic in list.reversed()) {
                val choosePicBean = QBChoosePicture(pic, 1)
                dataList.add(choosePicBean)
            }
            if (choosePictureAdapter != null) {
                choosePictureAdapter!!.notifyDataSetChanged()
            }
            cursor.close()
            return list
        }
        // With a null or empty cursor, dataList stays cleared, the adapter is not notified here,
        // and null is returned.
        cursor?.close()
        return null
    }


    override fun initD() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }


        findViewById<ImageView>(R.id.iv_take_photo).apply {
            RxUtils.doubleClick(this, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if(isCameraToGallery){
                        // When opened from the camera flow, posts the string event "111" on the
                        // default EventBus before launching the camera.
                        EventBus.getDefault().post("111")
                    }
                    val intent = Intent(this@QBSelectPictureActivity, QBTakeCamActivity::class.java)
                    // Example: intentType 5 sends type -1; any other value sends 0.
                    intent.putExtra("type", if (intentType == 5) -1 else 0)
                    intent.putExtra("isTake", false)
                    this@QBSelectPictureActivity.startActivityForResult(intent, TAKEPICTURE)
                }
            })
        }

        findViewById<TextView>(R.id.tv_sure).apply {
            RxUtils.doubleClick(this,object : RxUtils.OnEvent{
                override fun onEventClick() {
                    // Without a selection, only a toast is shown and the screen stays open.
                    if(chooseOnePicUrlList.size>0){
                        val intent = Intent(this@QBSelectPictureActivity, QBPictureHcActivity::class.java)
                        intent.putExtra("type", intentType)
                        intent.putExtra("imageUri", chooseOnePicUrlList[0])
                        startActivity(intent)
                        // This screen closes after starting the next one, so going back skips the
                        // picker.
                        finish()
                        if(isCameraToGallery){
                            EventBus.getDefault().post("111")
                        }
                    }else{
                        ToastUtils.showLong("未选择照片")
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the camera request that came back with RESULT_OK are handled.
        if (requestCode == TAKEPICTURE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val imageUri = data.getStringExtra("imageUri")
                if (imageUri != null) {
                    // On Android Q and later, the two manufacturers named in these checks skip the
                    // manual insert. Every other device inserts a MediaStore row carrying the
                    // returned path.
                    if (!(Build.MANUFACTURER.uppercase().equals("OPPO") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)){
                        if (!(Build.MANUFACTURER.uppercase().equals("XIAOMI") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)){
                            val contentValues = ContentValues()
                            contentValues.put(MediaStore.Images.Media.DATA, imageUri)
                            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
                        }
                    }
                    // The scan broadcast is sent on every device, whether or not the insert ran.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$imageUri")));
                    // Rescans one second later through the permission check, so the new image can
                    // appear in the grid.
                    Handler().postDelayed({
                        checkAndRequestPermission()
                    }, 1000)
                    // The selection is reset because a rescan shifts positions, and old position
                    // keys would point at different images.
                    choosePictureAdapter!!.deleteAllChoosePicture()
                    choosePicture.clear()
                    chooseTwoPicUrlList.clear()
                    chooseOnePicUrlList.clear()
                    findViewById<TextView>(R.id.tv_choose_number).text = "未选择照片"
                    setSureBg(false)
                }
            }
        }
    }

    override fun startObserve() {

    }

    /**
     * The view model is obtained through Koin's getViewModel.
     */
    override fun initVM() = getViewModel<HsAiViewModel>()

}
