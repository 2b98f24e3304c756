/*
 * Turns a tap on a row of the widget city list, given by its index, into an action on
 * WidgetSettingActivity. A positive id or -1 sets the widget city, and any other id (zero or below
 * -1) opens the city fragment instead.
 */
package app.gamecenter.api

import com.mixerbox.weather.R
import weather.forecast.radar.alert.activity.WidgetSettingActivity

internal class WidgetItemClickListener(private val activity: WidgetSettingActivity): (Int) -> Unit {
    override fun invoke(index: Int) {
        // Indexes past the end of either list are ignored, so a tap arriving after the lists
        // shrink does nothing.
        if (index < activity.cityIds.size && index < activity.cityNames.size) {
            if (activity.cityIds[index] > 0) {
                activity.setWidgetCity(activity.cityIds[index], activity.cityNames[index])
            } else if (activity.cityIds[index] == -1) {
                // -1 is the current-location entry
                activity.setWidgetCity(activity.cityIds[index], activity.resources.getString(R.string.now_location))
            } else {
                activity.showCityFragment()
            }
        }
    }
}
