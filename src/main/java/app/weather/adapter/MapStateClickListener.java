/*
 * On click, reads the area's level and passes it to the map holder's selectCity as the city id.
 */
package app.weather.adapter;

import android.view.View;

import app.model.cell.WeatherCellInfo;

/**
 * Selects the city at the level of area.
 */
public final class MapStateClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;
    public final WeatherCellInfo area;

    public MapStateClickListener(NationwideWeatherAdapter.MapViewHolder owner, WeatherCellInfo area) {
        this.owner = owner;
        this.area = area;
    }

    @Override
    public final void onClick(View it) {
        // Read on each click rather than at construction, so a later change to the area's level is
        // picked up.
        int id = area.getLevel();
        owner.selectCity(id);
    }
}
