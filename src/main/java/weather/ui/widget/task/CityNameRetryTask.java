package weather.ui.widget.task;

import retrofit2.Call;
import weather.forecast.radar.alert.dataClass.CityList;

/**
 * Reissues the city name call and hands its result to a callback with the retry count raised by
 * one.
 */
public final class CityNameRetryTask implements Runnable {
    public final Call<CityList> call;
    /**
     * This is the count of the failed attempt; run() passes it on plus one.
     */
    public final int retryCount;
    public final WeatherWidgetProvider.CityNameLookupTask owner;

    public CityNameRetryTask(Call<CityList> call, int retryCount, WeatherWidgetProvider.CityNameLookupTask owner) {
        this.call = call;
        this.retryCount = retryCount;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A Retrofit Call can be executed only once, so the retry uses a clone that carries the
        // same request.
        Call<CityList> retryCall = call.clone();
        // The incremented count is what lets the callback tell how many retries have run.
        retryCall.enqueue(new CityNameCallback(owner, retryCount + 1));
    }
}
