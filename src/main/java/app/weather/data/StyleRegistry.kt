/*
 * Lists the four widget styles in fixed order. A stored style index is a position in this list, so
 * reordering or removing entries would change the look of widgets already placed.
 */
package app.weather.data

import app.model.cell.AppStyle
import com.mixerbox.weather.R

/**
 * The widget styles; a widget stores its index here as PREF_WIDGET_STYLE<appWidgetId>.
 */
object StyleRegistry {
    /**
     * Only style 0 uses txtColor, tempMax/tempMin and gray icons. Styles 1 to 3 share white text
     * and icons, and 1 and 3 differ only in background.
     */
    val styles = listOf(
        AppStyle(R.string.widget_style_0, R.color.widgetBg0, R.color.txtColor, R.color.tempMax, R.color.tempMin,
            R.color.gray8, R.drawable.icon_reload_gray, R.drawable.icon_pop_blue),
        AppStyle(R.string.widget_style_1, R.color.widgetBg1, R.color.white, R.color.tempMaxLight, R.color.tempMinLight,
            R.color.grayD, R.drawable.icon_reload_white, R.drawable.icon_pop_white),
        AppStyle(R.string.widget_style_2, R.color.widgetBg2, R.color.white, R.color.tempMaxLight, R.color.tempMinLight,
            R.color.whiteAlpha, R.drawable.icon_reload_white, R.drawable.icon_pop_white),
        AppStyle(R.string.widget_style_3, R.color.widgetBg3, R.color.white, R.color.tempMaxLight, R.color.tempMinLight,
            R.color.grayD, R.drawable.icon_reload_white, R.drawable.icon_pop_white)
    )
}
