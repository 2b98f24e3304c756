/*
 * Two-day widget provider; all behavior comes from WeatherWidgetProvider.
 */
package weather.forecast.radar.alert.widget

import weather.ui.widget.task.WeatherWidgetProvider

class TwoDaysWeatherWidget : WeatherWidgetProvider()
