package app.weather.data

import app.model.cell.AppStyle
import com.mixerbox.weather.R

/**
 * The widget styles; a widget stores its index here as PREF_WIDGET_STYLE<appWidgetId>.
 */
object StyleRegistry {
    val styles = listOf(
        AppStyle(R.string.widget_style_white, R.color.white, R.color.txtColor, R.color.Sunday, R.color.Saturday,
            R.color.gray8, R.drawable.icon_widget_reload_dark, R.drawable.icon_widget_pop_dark),
        AppStyle(R.string.widget_style_black, R.color.black, R.color.white, R.color.Sunday, R.color.Saturday,
            R.color.grayD, R.drawable.icon_widget_reload_light, R.drawable.icon_widget_pop_light),
        AppStyle(R.string.widget_style_white_alpha, R.color.whiteAlpha, R.color.txtColor, R.color.Sunday, R.color.Saturday,
            R.color.gray8, R.drawable.icon_widget_reload_dark, R.drawable.icon_widget_pop_dark),
        AppStyle(R.string.widget_style_black_alpha, R.color.blackAlpha, R.color.white, R.color.Sunday, R.color.Saturday,
            R.color.grayD, R.drawable.icon_widget_reload_light, R.drawable.icon_widget_pop_light)
    )
}
