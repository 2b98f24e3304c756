package app.weather.util

import android.view.View
import kotlin.math.roundToInt

/**
 * Rounding and string helpers that the adapters use to fill their rows.
 */
object WeatherFormatter {

    fun roundValue(value: Double): Int = value.roundToInt()

    fun roundTemp(value: Double): Int = roundValue(value)

    fun formatRounded(value: Double): Int = roundValue(value)

    fun formatValue(value: Double): Int = roundValue(value)

    fun formatNumber(value: Double): String = roundValue(value).toString()

    fun intList(vararg values: Int): List<Int> = values.toList()

    fun getString(view: View, resId: Int): String = view.context.getString(resId)

    fun getStringFor(view: View, resId: Int): String = getString(view, resId)

    fun stringOf(view: View, resId: Int): String = getString(view, resId)

    fun resolveText(view: View, resId: Int): String = getString(view, resId)
}
