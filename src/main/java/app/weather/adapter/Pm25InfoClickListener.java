/*
 * Logs "InfoPm25Show" on every tap, then asks for info panel 2 for this city, but only when the
 * hourly air data reports a length above zero. A null weather object, missing air data or zero
 * length shows nothing.
 */
package app.weather.adapter;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import android.content.Context;
import android.view.View;

import weather.forecast.radar.alert.dataClass.CityWeatherData;
import weather.forecast.radar.alert.dataClass.HourlyAirData;

public final class Pm25InfoClickListener implements View.OnClickListener {
    public final CityWeatherData weatherData;

    public Pm25InfoClickListener(CityWeatherData weatherData) {
        this.weatherData = weatherData;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("InfoPm25Show", null);

        int airSize = 0;
        // The event is logged before this check, so a tap with no weather data still counts.
        if (weatherData == null) {
            return;
        }
        else {
            HourlyAirData airHourly = weatherData == null ? null : weatherData.getAir_hourly();
            airSize = airHourly == null ? 0 : airHourly.getLength();
        }

        boolean canShow = airSize > 0;

        if (canShow) {
            Context context = view.getContext();
            CityWeatherAdapter.InfoViewHolder.Companion.sendShowInfoBroadcast(2, context, weatherData == null ? null : weatherData.getCityId());
        }
    }
}
