/*
 * Retrofit endpoint declarations. Five form-encoded image effects return QBComic directly, without
 * the envelope, so result() cannot wrap them. The agreement, update and feedback calls return the
 * QBBaseResponse envelope. The host for each call depends on the type the QBRetrofitClient was
 * built with.
 */
package com.soldalin.camera.trend.beautiful.net

import com.soldalin.camera.trend.beautiful.bean.Feedback
import com.soldalin.camera.trend.beautiful.bean.QBAgreementConfig
import com.soldalin.camera.trend.beautiful.bean.QBBaseResponse
import com.soldalin.camera.trend.beautiful.bean.QBComic
import com.soldalin.camera.trend.beautiful.bean.QBUpdateBean
import com.soldalin.camera.trend.beautiful.bean.QBUpdateRequest
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * A method only reaches its intended host when the service comes from a client whose base URL
 * serves it.
 */
interface QBApiService {

    /**
     * 风格转换 (form fields: image, access_token, option)
     */
    @FormUrlEncoded
    @POST("effect/style_trans")
    suspend fun getStyleTrans(@FieldMap map: MutableMap<String, Any>): QBComic

    /**
     * 人像动漫化
     */
    @FormUrlEncoded
    @POST("effect/selfie_anime")
    suspend fun getSelfieAnime(@FieldMap map: MutableMap<String, Any>): QBComic

    /**
     * 黑白图像上色
     */
    @FormUrlEncoded
    @POST("effect/colourize")
    suspend fun getColourize(@FieldMap map: MutableMap<String, Any>): QBComic

    /**
     * 图像去雾
     */
    @FormUrlEncoded
    @POST("effect/dehaze")
    suspend fun getDehaze(@FieldMap map: MutableMap<String, Any>): QBComic

    /**
     * 图像对比度增强
     */
    @FormUrlEncoded
    @POST("effect/contrast_enhance")
    suspend fun getContrastEnhance(@FieldMap map: MutableMap<String, Any>): QBComic

    /**
     * A plain GET with no parameters; the list arrives inside the code, msg and data envelope.
     */
    @GET("app/agreement/list")
    suspend fun getAgreementConfig(): QBBaseResponse<ArrayList<QBAgreementConfig>>

    @POST("app/config")
    suspend fun getUpdate(@Body body: QBUpdateRequest): QBBaseResponse<QBUpdateBean>

    /**
     * The reply's data is a String; FeedbackRepository passes it through result().
     */
    @POST("app/feedback")
    suspend fun feedback(@Body body: Feedback): QBBaseResponse<String>
}
