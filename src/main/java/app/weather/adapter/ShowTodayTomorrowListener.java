package app.weather.adapter;

import android.view.View;

import weather.forecast.radar.alert.dataClass.CityWeatherData;

/**
 * Shows today and tomorrow in the two day cards: day offset 0, right arrow shown, left arrow
 * hidden, then rebinds the cards.
 */
public final class ShowTodayTomorrowListener implements View.OnClickListener {
    public final CityWeatherAdapter.TodayTomorrowViewHolder holder;
    public final CityWeatherData cityWeather;

    public ShowTodayTomorrowListener(CityWeatherAdapter.TodayTomorrowViewHolder holder, CityWeatherData cityWeather) {
        this.holder = holder;
        this.cityWeather = cityWeather;
    }

    @Override
    public final void onClick(View it) {
        // Offset 0 starts the two cards at today. ShowTomorrowDayAfterListener uses 1.
        holder.setDayOffset(0);
        // The offset is set before updateLayout so it draws the new selection.
        holder.updateLayout();
        holder.rightArrow.setVisibility(View.VISIBLE);
        // GONE, not INVISIBLE, so the hidden arrow gives up its space. The row is laid out again
        // on the next line.
        holder.leftArrow.setVisibility(View.GONE);
        holder.itemView.requestLayout();
        // A null cityWeather passes null rather than throwing.
        holder.bindDays(cityWeather == null ? null : cityWeather.getDaily());
    }
}
