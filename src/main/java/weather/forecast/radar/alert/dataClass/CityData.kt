/*
 * Holds one city record; every field may be null except the integer id.
 */
package weather.forecast.radar.alert.dataClass

data class CityData(
    val country: String?,
    val city: JapanName?,
    val region: JapanName?,
    val admin: JapanName?,
    val lat: Double?,
    val lon: Double?,
    val id: Int
)
