/*
 * Holds a name with its hiragana and katakana forms, and any of the three may be null.
 */
package weather.forecast.radar.alert.dataClass

data class JapanName(
    val name: String?,
    val hiragana: String?,
    val katakana: String?
)
