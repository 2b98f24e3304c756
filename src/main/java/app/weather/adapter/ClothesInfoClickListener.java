/*
 * Logs "InfoClothShow" on every tap, then asks for info panel 0 for this city, but only when the
 * hourly data holds at least one clothes-index entry. A null weather object, null hourly data or
 * an empty list logs the event and shows nothing.
 */
package app.weather.adapter;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import android.content.Context;
import android.view.View;

import java.util.Collection;

import weather.forecast.radar.alert.dataClass.CityWeatherData;
import weather.forecast.radar.alert.dataClass.HourlyWeatherData;

public final class ClothesInfoClickListener implements View.OnClickListener {
    public final CityWeatherData weatherData;
    public ClothesInfoClickListener(CityWeatherData weatherData) {
        this.weatherData = weatherData;
    }
    @Override
    public final void onClick(View it) {
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("InfoClothShow", null);
        HourlyWeatherData hourly = weatherData == null ? null : weatherData.getHourly();
        Collection<?> clothes = hourly == null ? null : hourly.getClothes_index();
        int clothesCount = clothes == null ? 0 : clothes.size();
        if (clothesCount > 0) {
            Context context = it.getContext();
            // The first argument picks the panel: this listener sends 0, while the heat and PM2.5
            // listeners send 1 and 2.
            CityWeatherAdapter.InfoViewHolder.Companion.sendShowInfoBroadcast(0, context, weatherData == null ? null : weatherData.getCityId());
        }
    }
}
