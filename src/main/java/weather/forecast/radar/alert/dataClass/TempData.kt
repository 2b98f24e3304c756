/*
 * Pairs lists of minimum and maximum temperatures, and DailyWeatherData holds one as its temp
 * field.
 */
package weather.forecast.radar.alert.dataClass

data class TempData(
    val min: List<Double>,
    val max: List<Double>

)
