package weather.ui.widget.task

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import weather.forecast.radar.alert.dataClass.CityList

/**
 * Hands the name of the first city of the reverse-geocoding answer to the task's updateView; a
 * failed call is retried through CityNameRetryTask until retryLimit, then the name is left as it is.
 */
class CityNameCallback(private val owner: WeatherWidgetProvider.CityNameLookupTask, private val retryCount: Int) :
    Callback<CityList> {
    override fun onResponse(call: Call<CityList>, response: Response<CityList>) {
        // An empty or missing city list gives an empty name, not a failure, so no retry is made.
        if (response.isSuccessful) owner.updateView(response.body()?.arrayData?.firstOrNull()?.city?.name ?: "")
        else onFailure(call, Exception(response.message()))
    }

    /**
     * Once retryLimit is reached, nothing more happens. Unlike the weather callbacks, updateView
     * is not called.
     */
    override fun onFailure(call: Call<CityList>, t: Throwable) {
        if (retryCount < WeatherWidgetProvider.CityNameLookupTask.retryLimit)
            // The retry is posted to the main looper and enqueued from there.
            Handler(Looper.getMainLooper()).post(CityNameRetryTask(call, retryCount, owner))
    }
}
