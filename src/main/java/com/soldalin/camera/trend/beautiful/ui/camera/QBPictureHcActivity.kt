/*
 * Shows the image named by the launching intent under a playing animation, then compresses it,
 * Base64-encodes it and sends it with the stored access token to one of five image requests chosen
 * by the type extra. A response other than log_id 18 is decoded into a bitmap and saved; the saved
 * path is kept in savePath and the top bar is revealed. Only once savePath is set does the unlock
 * row open a result screen (types 1 to 4) or the enhancement screen (type 5). A network or
 * response failure, or log_id 18, closes the screen. initD reads imagePath and type, so initV must
 * have filled them first.
 */
package com.soldalin.camera.trend.beautiful.ui.camera

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.QBComic
import com.soldalin.camera.trend.beautiful.net.QBRetrofitClient
import com.soldalin.camera.trend.beautiful.ui.base.BaseActivity
import com.soldalin.camera.trend.beautiful.util.Base64Util
import com.soldalin.camera.trend.beautiful.util.FileUtils
import com.soldalin.camera.trend.beautiful.util.MmkvUtil
import com.soldalin.camera.trend.beautiful.util.RxUtils
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils

import java.io.File
import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

class QBPictureHcActivity :BaseActivity(){
    var mImageUri: String? = null
    /**
     * Assigned from every response before its log_id is checked, so it holds the response even
     * when the screen then closes.
     */
    var comic: QBComic?=null
    /**
     * Stays null until a request's bitmap is saved, and it stays null after any failure;
     * toPictureComposition does nothing while it is null.
     */
    var savePath:String?=null
    var imagePath:String?=null
    /**
     * Chooses both the request sent in initD and the screen opened afterwards. It defaults to 1
     * when the extra is absent. Any value outside 1 to 5 sends no request, and it also leaves
     * navigation doing nothing.
     */
    var type=1
    override fun setLayoutId(): Int {
        return R.layout.ac_picture_composition_d
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl))
        // The same "imageUri" extra is stored as imagePath for compression and loaded as the
        // preview, so the original and the preview are always the same file.
        type = intent.getIntExtra("type",1)
        imagePath=intent?.getStringExtra("imageUri")
        intent?.getStringExtra("imageUri")?.let { toCreateComicImage(it) }
        // The tap handler reaches toPictureComposition at any time, but that method only acts once
        // a result path exists.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_view_unlock_video), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toPictureComposition()
            }
        })
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
    }

    /**
     * Forwards the saved result path to the next screen. For type 5, the original imagePath is
     * also passed as firstImage, so that screen receives both the before and the after image.
     */
    private fun toPictureComposition() {
        savePath?.let{
            when(type){
                1,2,3,4 -> {
                    val intent = Intent(this, QBResultCameraActivity::class.java)
                    intent.putExtra("savePath",it)
                    startActivity(intent)

                }
                5->{
                    val intent = Intent(this, QBImgEnhanceActivity::class.java)
                    intent.putExtra("savePath",it)
                    intent.putExtra("firstImage",imagePath)
                    startActivity(intent)
                }
            }

            // Sits inside the let block, so a tap before a result arrives leaves this screen open.
            finish()
        }

    }

    override fun initD() {
        // Compression runs asynchronously; its success callback starts the network request, so no
        // request is made until the compressed file exists.
        Luban.compress(this, FileUtils.getFileByPath(imagePath))
            .putGear(4)
            .launch(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                    // A screen closed while compressing starts no request.
                    if (isDestroyed) return
                    var imgData= FileUtils.readFileByBytes(file?.absolutePath)
                    val imgStr = Base64Util.encode(imgData)
                    // Every branch sends the compressed image and the access token. Type 1 also
                    // adds option "cartoon". Each branch then hands the map to its own request
                    // method.
                    when(type){
                        1-> {
                            val map = mutableMapOf<String,Any>()
                            map.put("image", imgStr!!)
                            map.put("option","cartoon")
                            map.put("access_token",MmkvUtil.getString("access_token")!!)
                            getStyleTrans(map)
                        }
                        2->{
                            val map = mutableMapOf<String,Any>()
                            map.put("image", imgStr!!)
                            map.put("access_token",MmkvUtil.getString("access_token")!!)
                            getSelfieAnime(map)
                        }
                        3->{
                            val map = mutableMapOf<String,Any>()
                            map.put("image", imgStr!!)
                            map.put("access_token",MmkvUtil.getString("access_token")!!)
                            getColourize(map)
                        }
                        4->{
                            val map = mutableMapOf<String,Any>()
                            map.put("image", imgStr!!)
                            map.put("access_token",MmkvUtil.getString("access_token")!!)
                            getDehaze(map)
                        }
                        5->{
                            val map = mutableMapOf<String,Any>()
                            map.put("image", imgStr!!)
                            map.put("access_token",MmkvUtil.getString("access_token")!!)
                            getContrastEnhance(map)
                        }
                    }

                }

                // A compression failure dismisses the progress dialog and closes the screen, as a
                // failed request does. No request is made, and savePath stays null.
                override fun onError(e: Throwable) {
                    dismissProgressDialog()
                    finish()
                }
            })
    }

    /**
     * Holds only the most recent launch. Each request runs in a new CoroutineScope on the main
     * dispatcher, so this reference is the only thing onDestroy can cancel.
     */
    var requestJob: Job? = null
    /**
     * Runs on the main dispatcher and suspends on the service call. On success it stores the
     * response, then decodes and saves the returned image before updateUi runs, so the top bar
     * appears only once savePath is usable.
     */
    fun getStyleTrans( map:MutableMap<String,Any>){
        requestJob = CoroutineScope(Dispatchers.Main).launch() {
            try {
                val service = QBRetrofitClient(3).service
                val result = service.getStyleTrans(map)
                comic=result
                // A response with log_id 18 is treated as having no usable image. For example,
                // log_id 18 closes the screen with savePath still null, while any other value goes
                // on to decode result.image.
                if(result.log_id!=18L){
                    val bitmap = FileUtils.bytes2Bitmap(Base64Util.decode(result.image))
                    savePath = FileUtils.saveBitmap(bitmap, this@QBPictureHcActivity)
                    updateUi()
                }else{
                    finish()
                }
            } catch(e:UnknownHostException){
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                finish()
            }

        }

    }

    /**
     * Follows the same flow as getStyleTrans, but calls the service's getSelfieAnime with a map
     * that has no option entry.
     */
    fun getSelfieAnime( map:MutableMap<String,Any>){
        requestJob = CoroutineScope(Dispatchers.Main).launch() {
            try {
                val service = QBRetrofitClient(3).service
                val result = service.getSelfieAnime(map)
                comic=result
                if(result.log_id!=18L){
                    val bitmap = FileUtils.bytes2Bitmap(Base64Util.decode(result.image))
                    savePath = FileUtils.saveBitmap(bitmap, this@QBPictureHcActivity)
                    updateUi()
                }else{
                    finish()
                }
            } catch(e:UnknownHostException){
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                finish()
            }

        }

    }

    /**
     * Follows the same flow as getStyleTrans, using the service's getColourize.
     */
    fun getColourize( map:MutableMap<String,Any>){
        requestJob = CoroutineScope(Dispatchers.Main).launch() {
            try {
                val service = QBRetrofitClient(3).service
                val result = service.getColourize(map)
                comic=result
                if(result.log_id!=18L) {
                    val bitmap = FileUtils.bytes2Bitmap(Base64Util.decode(result.image))
                    savePath = FileUtils.saveBitmap(bitmap, this@QBPictureHcActivity)
                    updateUi()
                }else{
                    finish()
                }
            } catch(e:UnknownHostException){
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                finish()
            }

        }

    }

    /**
     * Follows the same flow as getStyleTrans, using the service's getDehaze.
     */
    fun getDehaze( map:MutableMap<String,Any>){
        requestJob = CoroutineScope(Dispatchers.Main).launch() {
            try{
                val service = QBRetrofitClient(3).service
                val result = service.getDehaze(map)
                comic=result
                if(result.log_id!=18L) {
                    val bitmap = FileUtils.bytes2Bitmap(Base64Util.decode(result.image))
                    savePath = FileUtils.saveBitmap(bitmap, this@QBPictureHcActivity)
                    updateUi()
                }else{
                    finish()
                }
            } catch(e:UnknownHostException){
                ToastUtils.showShort("请检查网络")
                finish()
            }catch (e: Exception)  {
                finish()
            }

        }

    }

    /**
     * Follows the same flow as getStyleTrans, using the service's getContrastEnhance. Its saved
     * path later goes to the enhancement screen, together with imagePath.
     */
    fun getContrastEnhance( map:MutableMap<String,Any>){
        requestJob = CoroutineScope(Dispatchers.Main).launch() {
            try {
                val service = QBRetrofitClient(3).service
                val result = service.getContrastEnhance(map)
                comic=result
                if(result.log_id!=18L) {
                    val bitmap = FileUtils.bytes2Bitmap(Base64Util.decode(result.image))
                    savePath = FileUtils.saveBitmap(bitmap, this@QBPictureHcActivity)
                    updateUi()
                }else{
                    finish()
                }
            } catch(e:UnknownHostException){
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                finish()
            }

        }

    }

    /**
     * Shows the original image in iv_picture and starts the waiting animation from the bundled
     * asset. The animation keeps playing until updateUi or onDestroy stops it.
     */
    private fun toCreateComicImage(imageUri: String) {
        mImageUri = imageUri
        Glide.with(this)
            .load(imageUri)
            .into(findViewById<ImageView>(R.id.iv_picture))
        findViewById<LottieAnimationView>(R.id.iv_composition).setAnimation("xjsm.json")
        findViewById<LottieAnimationView>(R.id.iv_composition).playAnimation()
    }
    private val mHandler = Handler()

    /**
     * Switches the screen from its waiting state to its result state. It pauses and hides the
     * animation, hides the tip text and shows the top bar. Each request method calls it only after
     * savePath has been assigned.
     */
    fun updateUi() {
        findViewById<LottieAnimationView>(R.id.iv_composition).pauseAnimation()
        findViewById<LottieAnimationView>(R.id.iv_composition).visibility = View.GONE
        findViewById<TextView>(R.id.tv_composition_tip).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ly_title_top).visibility=View.VISIBLE


    }

    /**
     * Cancels the animation and the pending request, and clears any messages queued on mHandler. A
     * compression still running is not cancelled here, which is why onSuccess checks isDestroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<LottieAnimationView>(R.id.iv_composition).cancelAnimation()
        requestJob?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }



}
