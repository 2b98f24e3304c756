/*
 * Pairs a non-null city id with a single DailyWeatherData value.
 */
package weather.forecast.radar.alert.dataClass

data class CityIdDailyWeatherData(
    val cityId: Int,
    val daily: DailyWeatherData
)
