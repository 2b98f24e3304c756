/*
 * Immutable value pairing a weather description string with an icon string.
 */
package weather.forecast.radar.alert.dataClass

data class WeatherData(val description: String, val icon: String)
