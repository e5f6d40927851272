package com.soldalin.camera.trend.beautiful.util

import java.util.Calendar
import java.util.Date

object DateUtil {

    /**
     * True when date falls on the current calendar day.
     */
    fun isToday(date: Date): Boolean {
        val now = Calendar.getInstance()
        val day = Calendar.getInstance().apply { time = date }
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }
}
