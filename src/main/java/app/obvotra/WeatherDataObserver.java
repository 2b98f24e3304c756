package app.obvotra;

import app.weather.adapter.WeatherInfoAdapter;

import weather.forecast.radar.alert.dataClass.CityWeatherData;

/**
 * Stores new weather data in the fragment and adapter, then rebinds the fragment's views.
 */
public final class WeatherDataObserver implements e.q.s {
    public final InfoFragment fragment;

    public WeatherDataObserver(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void a(Object o) {
        InfoFragment infoFragment = this.fragment;
        CityWeatherData cityWeatherData = (CityWeatherData) o;
        int defaultType = InfoFragment.DEFAULT_TYPE;
        // Without an adapter the data is not stored, but bindWeatherInfo still runs.
        if (infoFragment.rvAdapter != null) {
            infoFragment.cityWeather = cityWeatherData;
            WeatherInfoAdapter rvAdapter = infoFragment.getRvAdapter();
            rvAdapter.cityWeather = cityWeatherData;
            rvAdapter.f();
        }
        infoFragment.bindWeatherInfo();
    }
}
