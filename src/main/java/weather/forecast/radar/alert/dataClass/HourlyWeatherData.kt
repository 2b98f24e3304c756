/*
 * Holds hourly forecast values as lists, with each hour's weather conditions stored as WeatherData
 * entries.
 */
package weather.forecast.radar.alert.dataClass

/**
 * Only the last two properties are var and mutable lists, so they can be reassigned or changed
 * after construction.
 */
data class HourlyWeatherData(
    val length: Int,
    val dt: List<Int>,
    val temp: List<Double>,
    val pop: List<Double>,
    val rain: List<Double>,
    val humidity: List<Int>,
    val wind_speed: List<Double>,
    val wind_deg: List<Int>,
    val weather: List<WeatherData>,
    val heat_index: List<Int>,
    val clothes_index: List<Int>,
    var clothIndexList: MutableList<Int>,
    var clothStringPairList: MutableList<Pair<String, String>>
)
