package app.weather.adapter;

import android.view.View;

import weather.forecast.radar.alert.dataClass.CityWeatherData;

/**
 * Switches the weather fragment to the hourly tab: index 1, hourly container shown, daily hidden.
 */
public final class SelectHourlyTabListener implements View.OnClickListener {
    public final CityWeatherAdapter.TodayTomorrowViewHolder fragment;
    public final CityWeatherData cityWeather;

    public SelectHourlyTabListener(CityWeatherAdapter.TodayTomorrowViewHolder fragment, CityWeatherData cityWeather) {
        this.fragment = fragment;
        this.cityWeather = cityWeather;
    }

    @Override
    public final void onClick(View it) {
        fragment.setDayOffset(1);
        fragment.updateLayout();
        fragment.rightArrow.setVisibility(View.GONE);
        fragment.leftArrow.setVisibility(View.VISIBLE);
        fragment.itemView.requestLayout();
        // This passes daily data too, same as the daily tab; a null cityWeather passes null.
        fragment.bindDays(cityWeather == null ? null : cityWeather.getDaily());
    }
}
