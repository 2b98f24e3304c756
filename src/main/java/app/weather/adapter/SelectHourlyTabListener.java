package app.weather.adapter;

import android.view.View;

import weather.forecast.radar.alert.dataClass.CityWeatherData;

/**
 * Switches the weather fragment to the hourly tab: index 1, hourly container shown, daily hidden.
 */
public final class SelectHourlyTabListener implements View.OnClickListener {
    public final CityWeatherAdapter.WeatherFragment fragment;
    public final CityWeatherData cityWeather;

    public SelectHourlyTabListener(CityWeatherAdapter.WeatherFragment fragment, CityWeatherData cityWeather) {
        this.fragment = fragment;
        this.cityWeather = cityWeather;
    }

    @Override
    public final void onClick(View it) {
        fragment.selectedTabIndex = 1;
        fragment.isDailyTab = false;
        fragment.updateTabs();
        fragment.dailyContainer.setVisibility(View.GONE);
        fragment.hourlyContainer.setVisibility(View.VISIBLE);
        fragment.contentLayout.requestLayout();
        // This passes daily data too, same as the daily tab; a null cityWeather passes null.
        fragment.updateDailyItems(cityWeather == null ? null : cityWeather.getDaily());
    }
}
