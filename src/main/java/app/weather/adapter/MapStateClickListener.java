package app.weather.adapter;

import android.view.View;

import app.model.cell.WeatherCellInfo;

/**
 * Selects the city at the level of mapState.
 */
public final class MapStateClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;
    public final WeatherCellInfo mapState;

    public MapStateClickListener(NationwideWeatherAdapter.MapViewHolder owner, WeatherCellInfo mapState) {
        this.owner = owner;
        this.mapState = mapState;
    }

    @Override
    public final void onClick(View it) {
        int id = mapState.getLevel();
        owner.selectCity(id);
    }
}
