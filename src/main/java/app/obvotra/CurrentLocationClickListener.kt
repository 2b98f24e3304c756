/*
 * Marks that location permission was asked for, requests the current location with no completion
 * callback, then closes the city search.
 */
package app.obvotra

import android.view.View
import weather.forecast.radar.alert.activity.MainActivity

class CurrentLocationClickListener(private val settingsFragment: CitySearchFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        (settingsFragment.requireActivity() as MainActivity).askedForLocationPermission = true
        (settingsFragment.requireActivity() as MainActivity).requestCurrentLocation(false, null)
        settingsFragment.closeSearch()
    }
}
