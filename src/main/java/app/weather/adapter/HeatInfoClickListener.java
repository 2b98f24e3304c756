/*
 * Logs "InfoHeatShow" on every tap, then asks for info panel 1 for this city, but only when the
 * hourly heat-index list has entries. A null weather object, null hourly data or an empty list
 * logs the event and shows nothing.
 */
package app.weather.adapter;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import android.content.Context;
import android.view.View;

import java.util.Collection;

import weather.forecast.radar.alert.dataClass.CityWeatherData;
import weather.forecast.radar.alert.dataClass.HourlyWeatherData;

public final class HeatInfoClickListener implements View.OnClickListener {

    public final CityWeatherData weatherData;

    public HeatInfoClickListener(CityWeatherData weatherData) {
        this.weatherData = weatherData;
    }

    @Override
    public final void onClick(View it) {

        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("InfoHeatShow", null);

        HourlyWeatherData hourly = weatherData == null ? null : weatherData.getHourly();
        Collection<?> heatIndex = hourly == null ? null : hourly.getHeat_index();
        int heatSize = heatIndex == null ? 0 : heatIndex.size();

        if (heatSize > 0) {

            Context context = it.getContext();
            // A non-empty heat list implies weatherData is non-null here, so the city id is always
            // read from real data.
            CityWeatherAdapter.InfoViewHolder.Companion.sendShowInfoBroadcast(1, context, weatherData == null ? null : weatherData.getCityId());

        }
    }
}
