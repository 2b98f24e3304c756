/*
 * Holds daily forecast values as lists, with the minimum and maximum temperatures nested in
 * TempData.
 */
package weather.forecast.radar.alert.dataClass

/**
 * Entries in the humidity, wind direction, heat index and clothes index lists may be null.
 */
data class DailyWeatherData(
    val length: Int,
    val dt: List<Int>,
    val sunrise: List<Int>,
    val sunset: List<Int>,
    val pop: List<Double>,
    val temp: TempData,
    val weather: List<WeatherData>,
    val humidity: List<Int?>,
    val wind_deg: List<Int?>,
    val heat_index: List<Int?>,
    val clothes_index: List<Int?>
    )
