/*
 * Groups one city's weather and air data; only hourly and current can be reassigned after
 * construction, and the identity, timezone and coordinate fields are nullable.
 */
package weather.forecast.radar.alert.dataClass

data class CityWeatherData(
    val cityId: Int?,
    val timezone_offset: String?,
    val timezone: String?,
    val lat: Double?,
    val lon: Double?,
    var hourly: HourlyWeatherData,
    val daily: DailyWeatherData,
    val air_hourly: HourlyAirData,
    val air_daily: DailyAirData,
    var current: CurrentWeatherData
)
