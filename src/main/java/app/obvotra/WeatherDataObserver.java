/*
 * Pushes new city weather into the info screen. When the adapter exists, it stores the data on the
 * fragment and the adapter and redraws the list.
 */
package app.obvotra;

import androidx.lifecycle.Observer;

import app.weather.adapter.WeatherInfoAdapter;

import weather.forecast.radar.alert.dataClass.CityWeatherData;

public final class WeatherDataObserver implements Observer<CityWeatherData> {
    public final InfoFragment fragment;

    public WeatherDataObserver(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onChanged(CityWeatherData cityWeatherData) {
        if (fragment.rvAdapter != null) {
            fragment.setCityWeather(cityWeatherData);
            WeatherInfoAdapter rvAdapter = fragment.getRvAdapter();
            rvAdapter.setCityWeather(cityWeatherData);
            rvAdapter.notifyDataSetChanged();
        }
        // This runs whether or not the adapter exists, so the weather views are bound on every
        // update.
        fragment.bindWeatherInfo();
    }
}
