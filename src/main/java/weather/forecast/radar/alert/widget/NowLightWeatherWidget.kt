/*
 * Light-styled widget provider that inherits everything from WeatherWidgetProvider unchanged.
 */
package weather.forecast.radar.alert.widget

import weather.ui.widget.task.WeatherWidgetProvider

class NowLightWeatherWidget : WeatherWidgetProvider()
