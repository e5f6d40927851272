package com.soldalin.camera.trend.beautiful.util

object AppSizeUtils {

    /**
     * True when the dotted version remote is newer than local. Missing or non-numeric parts
     * count as 0.
     */
    fun isUpdate(local: String, remote: String): Boolean {
        val l = local.split(".")
        val r = remote.split(".")
        for (i in 0 until maxOf(l.size, r.size)) {
            val a = l.getOrNull(i)?.toIntOrNull() ?: 0
            val b = r.getOrNull(i)?.toIntOrNull() ?: 0
            if (a != b) return b > a
        }
        return false
    }
}
