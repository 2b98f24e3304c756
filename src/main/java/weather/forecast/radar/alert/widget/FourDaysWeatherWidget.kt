/*
 * Widget provider class whose behavior comes entirely from WeatherWidgetProvider.
 */
package weather.forecast.radar.alert.widget

import weather.ui.widget.task.WeatherWidgetProvider

class FourDaysWeatherWidget : WeatherWidgetProvider()
