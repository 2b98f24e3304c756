/*
 * Schedules one inexact repeating RTC alarm for each of five widget provider classes. Each alarm
 * first fires about an hour from the call and then repeats hourly, and each has its own broadcast
 * PendingIntent.
 */
package app.obvotra

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import weather.forecast.radar.alert.widget.FourDaysWeatherWidget
import weather.forecast.radar.alert.widget.NowClockWeatherWidget
import weather.forecast.radar.alert.widget.NowLightWeatherWidget
import weather.forecast.radar.alert.widget.NowWeatherWidget
import weather.forecast.radar.alert.widget.TwoDaysWeatherWidget

/**
 * Sets an hourly alarm per widget type that sends the widgets' reload message, the same one the
 * app sends when it resumes.
 */
class SchedulerHelper {
    fun setAlarmAndMessageFn(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The list index is the request code, so each widget class gets a distinct PendingIntent.
        // Reordering the list changes which code a class holds.
        for ((requestCode, widget) in listOf(
            TwoDaysWeatherWidget::class.java,
            FourDaysWeatherWidget::class.java,
            NowLightWeatherWidget::class.java,
            NowWeatherWidget::class.java,
            NowClockWeatherWidget::class.java
        ).withIndex()) {
            val intent = Intent(context, widget).setAction("INTENT_RELOAD_WIDGETS_IMMEDIATELY")
            // The same class and request code give back the existing PendingIntent, so calling
            // this again replaces each alarm instead of adding a second one.
            val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            // RTC does not wake the device, so an alarm that falls due during sleep is delivered
            // at the next wake.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, pendingIntent)
        }
    }
}
