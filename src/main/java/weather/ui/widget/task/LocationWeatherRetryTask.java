package weather.ui.widget.task;

import retrofit2.Call;
import weather.forecast.radar.alert.dataClass.CityWeatherData;

/**
 * Reissues the location weather call and hands its result to a callback with the retry count raised by one.
 */
public final class LocationWeatherRetryTask implements Runnable {
    public final Call<CityWeatherData> call;
    /**
     * This is the count of the failed attempt; run() passes it on plus one.
     */
    public final int retryCount;
    public final WeatherWidgetProvider.LocationWeatherTask owner;

    public LocationWeatherRetryTask(Call<CityWeatherData> call, int retryCount, WeatherWidgetProvider.LocationWeatherTask owner) {
        this.call = call;
        this.retryCount = retryCount;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // clone gives a fresh Call for the same request, because the used one cannot be enqueued
        // again.
        Call<CityWeatherData> retryCall = call.clone();
        // The incremented count is what lets the callback tell how many retries have run.
        retryCall.enqueue(new LocationWeatherCallback(retryCount + 1, owner));
    }
}
