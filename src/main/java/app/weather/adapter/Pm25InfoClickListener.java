package app.weather.adapter;

import android.content.Context;
import android.view.View;

import h.l.b.e_2;

import weather.forecast.radar.alert.dataClass.CityWeatherData;
import weather.forecast.radar.alert.dataClass.HourlyAirData;

/**
 * Opens detail page 2 only when hourly air data has length above zero; a null item returns after
 * logging.
 */
public final class Pm25InfoClickListener implements View.OnClickListener {
    public final CityWeatherData weatherData;

    public Pm25InfoClickListener(CityWeatherData weatherData) {
        this.weatherData = weatherData;
    }

    @Override
    public final void onClick(View view) {
        CityWeatherData weatherData = this.weatherData;
        f.d.c.i.b.a.a(f.d.c.u.a.a).a("InfoPm25Show", null);

        int airSize = 0;
        if (weatherData == null) {
            return;
        }
        else {
            HourlyAirData air_hourly = weatherData == null ? null : weatherData.getAir_hourly();
            airSize = air_hourly == null ? 0 : air_hourly.getLength();
        }

        // A missing air block gives length 0 and the same skip as no data.
        boolean canShow = airSize > 0;

        if (canShow) {
            Context context = view.getContext();
            e_2.d(context, "it.context");
            CityWeatherAdapter.DetailNavigator.openDetail(2, context, weatherData == null ? null : weatherData.getCityId());
        }
    }
}
