package app.weather.util

import android.view.View
import android.widget.TextView

/**
 * Puts a string resource into a row's TextView, and builds the texts rows join.
 */
object RowStyler {

    fun setStyledText(resId: Int, rootView: View, textView: TextView) {
        textView.text = rootView.context.getString(resId)
    }

    fun applyStyle(resId: Int, rootView: View, textView: TextView) = setStyledText(resId, rootView, textView)

    fun applyRowStyle(resId: Int, rootView: View, textView: TextView) = setStyledText(resId, rootView, textView)

    fun createBuilder(start: String): StringBuilder = StringBuilder(start)
}
