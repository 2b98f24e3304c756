package weather.ui.widget.task

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import weather.forecast.radar.alert.dataClass.CityWeatherData

/**
 * Hands the location weather to the task's updateView; a failed call is retried through
 * LocationWeatherRetryTask until retryLimit, then updateView gets null.
 */
class LocationWeatherCallback(private val retryCount: Int, private val owner: WeatherWidgetProvider.LocationWeatherTask) :
    Callback<CityWeatherData> {
    override fun onResponse(call: Call<CityWeatherData>, response: Response<CityWeatherData>) {
        // A non-2xx answer is retried like a network failure. A successful empty body passes null.
        if (response.isSuccessful) owner.updateView(response.body()) else onFailure(call, Exception(response.message()))
    }

    override fun onFailure(call: Call<CityWeatherData>, t: Throwable) {
        // With a retryLimit of 2, counts 0, 1 and 2 are tried, three calls in all, and then
        // updateView(null) is called.
        if (retryCount < WeatherWidgetProvider.LocationWeatherTask.retryLimit)
            Handler(Looper.getMainLooper()).post(LocationWeatherRetryTask(call, retryCount, owner))
        else owner.updateView(null)
    }
}
