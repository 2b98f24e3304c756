/*
 * Holds hourly PM2.5 readings and their index values as lists, with a length count.
 */
package weather.forecast.radar.alert.dataClass

data class HourlyAirData(
    val length: Int,
    val dt: List<Int>,
    val pm2_5: List<Double>,
    val pm2_5_index: List<Int>
)
