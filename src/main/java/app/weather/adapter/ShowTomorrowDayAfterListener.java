package app.weather.adapter;

import android.view.View;

import weather.forecast.radar.alert.dataClass.CityWeatherData;

/**
 * Shows tomorrow and the day after in the two day cards: day offset 1, left arrow shown, right
 * arrow hidden, then rebinds the cards.
 */
public final class ShowTomorrowDayAfterListener implements View.OnClickListener {
    public final CityWeatherAdapter.TodayTomorrowViewHolder holder;
    public final CityWeatherData cityWeather;

    public ShowTomorrowDayAfterListener(CityWeatherAdapter.TodayTomorrowViewHolder holder, CityWeatherData cityWeather) {
        this.holder = holder;
        this.cityWeather = cityWeather;
    }

    @Override
    public final void onClick(View it) {
        // Offset 1 moves both cards one day on, to tomorrow and the day after.
        holder.setDayOffset(1);
        // As in ShowTodayTomorrowListener, the offset must be set before updateLayout draws it.
        holder.updateLayout();
        // The two listeners mirror each other. Only the arrow leading to the other pair is shown.
        holder.rightArrow.setVisibility(View.GONE);
        holder.leftArrow.setVisibility(View.VISIBLE);
        holder.itemView.requestLayout();
        // A null cityWeather passes null, as in ShowTodayTomorrowListener.
        holder.bindDays(cityWeather == null ? null : cityWeather.getDaily());
    }
}
