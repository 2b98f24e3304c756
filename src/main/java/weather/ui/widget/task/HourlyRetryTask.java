package weather.ui.widget.task;

/**
 * Reissues the hourly call and hands its result to a callback with the retry count raised by one.
 */
public final class HourlyRetryTask implements Runnable {
    public final l.d_2 $call;
    public final int $retryCount;
    public final WeatherWidgetProvider.LocationWeatherTask owner;

    public HourlyRetryTask(l.d_2 $call, int $retryCount, WeatherWidgetProvider.LocationWeatherTask owner) {
        this.$call = $call;
        this.$retryCount = $retryCount;
        this.owner = owner;
    }

    @Override
    public final void run() {
        l.d_2 retryCall = $call.i_3();
        int retryLimit = WeatherWidgetProvider.LocationWeatherTask.retryLimit;
        // The incremented count is what lets the callback tell how many retries have run.
        retryCall.I(new HourlyCallback($retryCount + 1, owner));
    }
}
