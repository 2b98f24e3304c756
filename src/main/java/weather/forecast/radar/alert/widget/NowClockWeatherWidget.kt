/*
 * Clock widget provider; all of its behavior is inherited from WeatherWidgetProvider.
 */
package weather.forecast.radar.alert.widget

import weather.ui.widget.task.WeatherWidgetProvider

class NowClockWeatherWidget : WeatherWidgetProvider()
