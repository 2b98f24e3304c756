package app.obvotra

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
            (fragment.activity as MainActivity).hideLoadingAndPromptBackgroundLocation()
        }
    }
}
