/*
 * Wraps a list of CityIdDailyWeatherData in a single arrayData property.
 */
package weather.forecast.radar.alert.dataClass

data class PrimaryCityDailyWeatherList(
    val arrayData: List<CityIdDailyWeatherData>
)
