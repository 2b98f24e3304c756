package weather.ui.widget.task;

/**
 * Reissues the station call and hands its result to a callback with the retry count raised by one.
 */
public final class StationRetryTask implements Runnable {
    public final l.d_2 $call;
    public final int $retryCount;
    public final WeatherWidgetProvider.CityWeatherTask owner;

    public StationRetryTask(l.d_2 $call, int $retryCount, WeatherWidgetProvider.CityWeatherTask owner) {
        this.$call = $call;
        this.$retryCount = $retryCount;
        this.owner = owner;
    }

    @Override
    public final void run() {
        l.d_2 retryCall = $call.i_3();
        int retryLimit = WeatherWidgetProvider.CityWeatherTask.retryLimit;
        // The incremented count is what lets the callback tell how many retries have run.
        retryCall.I(new StationCallback($retryCount + 1, owner));
    }
}
