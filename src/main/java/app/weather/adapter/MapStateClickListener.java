package app.weather.adapter;

import android.view.View;

import app.model.cell.WeatherCellInfo;
import h.l.b.j_2;

/**
 * Selects a city using the level of the WeatherCellInfo held in mapState.
 */
public final class MapStateClickListener implements View.OnClickListener {
    public final ForecastAdapter.ForecastViewHolder owner;
    public final j_2 mapState;

    public MapStateClickListener(ForecastAdapter.ForecastViewHolder owner, j_2 mapState) {
        this.owner = owner;
        this.mapState = mapState;
    }

    @Override
    public final void onClick(View it) {
        // Throws ClassCastException if mapState.a holds anything other than WeatherCellInfo.
        int id = ((WeatherCellInfo) mapState.a).level;
        owner.selectCity(id);
    }
}
