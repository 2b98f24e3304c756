package app.weather.util

import android.view.View
import android.widget.TextView

/**
 * Puts a string resource into a row's TextView.
 */
object RowTexts {

    fun setText(resId: Int, rootView: View, textView: TextView) {
        // The string resolves through rootView's context; textView's own context is not used.
        textView.text = rootView.context.getString(resId)
    }
}
