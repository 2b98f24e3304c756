/*
 * Open widget provider, inheriting all its behavior from WeatherWidgetProvider, so subclasses may
 * extend it.
 */
package weather.forecast.radar.alert.widget

import weather.ui.widget.task.WeatherWidgetProvider

open class NowWeatherWidget : WeatherWidgetProvider()
