/*
 * Holds current conditions, where temp is the only field that can be reassigned.
 */
package weather.forecast.radar.alert.dataClass

data class CurrentWeatherData(
    val dt: Int,
    var temp: Double,
    val weather: WeatherData
)
