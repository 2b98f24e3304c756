package app.weather.util

import android.view.View
import kotlin.math.roundToInt

/**
 * Rounding and string helpers that the adapters use to fill their rows.
 */
object WeatherFormatter {

    /**
     * Halves round up: 2.5 gives 3 and -2.5 gives -2. NaN throws IllegalArgumentException.
     */
    fun roundValue(value: Double): Int = value.roundToInt()

    fun formatNumber(value: Double): String = roundValue(value).toString()

    fun getString(view: View, resId: Int): String = view.context.getString(resId)
}
