package com.soldalin.camera.trend.beautiful.util

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.soldalin.camera.trend.beautiful.config.Constans
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the image-effect API's access token (client credentials).
 */
object AuthService {
    private const val CLIENT_ID = "effects_client_id"
    private const val CLIENT_SECRET = "effects_client_secret"

    /**
     * Blocking: call it off the main thread. Stores the token under [Constans.TOKEN] and returns
     * it; any failure returns null and stores nothing.
     */
    fun getAuth(): String? {
        val base = System.getProperty("qb.server") ?: "https://aip.effects.example/"
        return try {
            val connection = URL(base + "oauth/token").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use {
                it.write("grant_type=client_credentials&client_id=$CLIENT_ID&client_secret=$CLIENT_SECRET".toByteArray())
            }
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val token = Gson().fromJson(body, JsonObject::class.java).get("access_token").asString
            MmkvUtil.set(Constans.TOKEN, token)
            token
        } catch (e: Exception) {
            null
        }
    }
}
