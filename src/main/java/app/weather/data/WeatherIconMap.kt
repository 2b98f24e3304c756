/*
 * Maps a three-character code, two digits followed by d or n, to the weather drawable with the
 * same number and suffix.
 */
package app.weather.data

import com.mixerbox.weather.R

object WeatherIconMap {

    /**
     * Nine codes each appear with both suffixes, giving 18 entries. A lookup with get() or [] for
     * any other code returns null, so callers need a fallback.
     */
    val iconResourceMap = mapOf(
        "01d" to R.drawable.icon_weather_01_d,
        "01n" to R.drawable.icon_weather_01_n,
        "02d" to R.drawable.icon_weather_02_d,
        "02n" to R.drawable.icon_weather_02_n,
        "03d" to R.drawable.icon_weather_03_d,
        "03n" to R.drawable.icon_weather_03_n,
        "04d" to R.drawable.icon_weather_04_d,
        "04n" to R.drawable.icon_weather_04_n,
        "09d" to R.drawable.icon_weather_09_d,
        "09n" to R.drawable.icon_weather_09_n,
        "10d" to R.drawable.icon_weather_10_d,
        "10n" to R.drawable.icon_weather_10_n,
        "11d" to R.drawable.icon_weather_11_d,
        "11n" to R.drawable.icon_weather_11_n,
        "13d" to R.drawable.icon_weather_13_d,
        "13n" to R.drawable.icon_weather_13_n,
        "50d" to R.drawable.icon_weather_50_d,
        "50n" to R.drawable.icon_weather_50_n
    )
}
