package app.weather.adapter;

import android.content.Context;
import android.view.View;

import h.l.b.e_2;

import java.util.Collection;

import weather.forecast.radar.alert.dataClass.CityWeatherData;
import weather.forecast.radar.alert.dataClass.HourlyWeatherData;

/**
 * Opens detail page 0 only when hourly clothes data is present; a null item or empty list does
 * nothing apart from the logged event.
 */
public final class ClothesInfoClickListener implements View.OnClickListener {
    public final CityWeatherData weatherData;
    public ClothesInfoClickListener(CityWeatherData weatherData) {
        this.weatherData = weatherData;
    }
    @Override
    public final void onClick(View it) {
        CityWeatherData weatherData = this.weatherData;
        f.d.c.i.b.a.a(f.d.c.u.a.a).a("InfoClothShow", null);
        HourlyWeatherData hourly = weatherData == null ? null : weatherData.getHourly();
        Collection<?> clothes = hourly == null ? null : hourly.getClothes_index();
        int clothesIndex = clothes == null ? 0 : clothes.size();
        if (clothesIndex > 0) {
            Context context = it.getContext();
            e_2.d(context, "it.context");
            // Page index 0 selects the clothes detail; heat and PM2.5 use 1 and 2.
            CityWeatherAdapter.DetailNavigator.openDetail(0, context, weatherData == null ? null : weatherData.getCityId());
        }
    }
}
