package weather.ui.widget.task;

/**
 * Reissues the forecast call and hands its result to a callback with the retry count raised by
 * one.
 */
public final class ForecastRetryTask implements Runnable {
    public final l.d_2 $call;
    public final int $retryCount;
    public final WeatherWidgetProvider.CityNameLookupTask owner;

    public ForecastRetryTask(l.d_2 $call, int $retryCount, WeatherWidgetProvider.CityNameLookupTask owner) {
        this.$call = $call;
        this.$retryCount = $retryCount;
        this.owner = owner;
    }

    @Override
    public final void run() {
        l.d_2 retryCall = $call.i_3();
        int retryLimit = WeatherWidgetProvider.CityNameLookupTask.retryLimit;
        // The incremented count is what lets the callback tell how many retries have run.
        retryCall.I(new ForecastCallback(owner, $retryCount + 1));
    }
}
