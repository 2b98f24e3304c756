package app.obvotra

import android.view.View
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.lifecycle.Observer
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.dataClass.CityWeatherData

class CityWeatherObserver(private val fragment: LocalWeatherFragment): Observer<Any?> {
    override fun onChanged(t: Any?) {
        // A null value is passed through and clears the fragment's weather data.
        val value = t as CityWeatherData?

        println("liveDataCityWeatherMap${fragment.cityId}updated")

        fragment.cityWeatherData = value
        // The loading indicator is hidden only when the fragment already has an adapter.
        fragment.adapter?.run {
            weatherData = value
            notifyDataSetChanged()
            // A page dropped mid smooth scroll before this list laid out keeps its layout pending forever: ViewRootImpl
            // clears the layout request SwipeRefreshLayout makes as it detaches up its parents, not on this list; ask again.
            fragment.recyclerView.doOnDetach { it.doOnAttach(View::requestLayout) }
            (fragment.activity as MainActivity).hideLoadingAndPromptBackgroundLocation()
        }
    }
}
