package app.weather.adapter;

import android.view.View;

import weather.forecast.radar.alert.dataClass.CityWeatherData;

/**
 * Switches the weather fragment to the daily tab: index 0, daily container shown, hourly hidden,
 * then refreshes items.
 */
public final class SelectDailyTabListener implements View.OnClickListener {
    public final CityWeatherAdapter.TodayTomorrowViewHolder fragment;
    public final CityWeatherData cityWeather;

    public SelectDailyTabListener(CityWeatherAdapter.TodayTomorrowViewHolder fragment, CityWeatherData cityWeather) {
        this.fragment = fragment;
        this.cityWeather = cityWeather;
    }

    @Override
    public final void onClick(View it) {
        fragment.setDayOffset(0);
        // The offset is set before updateLayout so it draws the new selection.
        fragment.updateLayout();
        fragment.rightArrow.setVisibility(View.VISIBLE);
        fragment.leftArrow.setVisibility(View.GONE);
        fragment.itemView.requestLayout();
        // A null cityWeather passes null rather than throwing.
        fragment.bindDays(cityWeather == null ? null : cityWeather.getDaily());
    }
}
