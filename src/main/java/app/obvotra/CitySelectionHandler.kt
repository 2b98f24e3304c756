/*
 * Handles a city pick by list index. It saves the chosen id in the "User" preferences, sends it as
 * the OneSignal cityId tag, and redraws the settings list.
 */
package app.obvotra

import android.content.Context
import com.onesignal.OneSignal

class CitySelectionHandler(private val cityIds: List<Int>, private val cityNames: List<String>, private val fragment: SettingFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index >= cityIds.size || index >= cityNames.size) return // Boundary check

        val selectCityId = cityIds[index]

        fragment.requireContext().getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
            ?.putInt("PREF_CITY_ID_FOR_ONESIGNAL", selectCityId)
            ?.apply()

        // An id of -1 sends the location city's id as the tag instead, or an empty string when
        // that city is unknown.
        if (selectCityId != -1) {
            OneSignal.sendTag("cityId", selectCityId.toString())
        }
        else {
            OneSignal.sendTag("cityId", fragment.viewModel.locationCity?.id?.toString() ?: "")
        }
        fragment.rvAdapter.notifyDataSetChanged()
    }
}
