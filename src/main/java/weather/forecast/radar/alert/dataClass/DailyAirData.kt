/*
 * Keeps daily air values in separate lists next to an explicit length count.
 */
package weather.forecast.radar.alert.dataClass

data class DailyAirData(
    val length: Int,
    val dt: List<Int>,
    val pm2_5_max: List<Double>,
    val pm2_5_index: List<Int>
)
