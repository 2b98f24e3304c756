package app.weather.adapter;

import android.view.View;

import h.l.b.i_2;

/**
 * Selects the city whose id is held in cityId.a.
 */
public final class CityClickListener implements View.OnClickListener {
    public final ForecastAdapter.ForecastViewHolder owner;
    public final i_2 cityId;

    public CityClickListener(ForecastAdapter.ForecastViewHolder owner, i_2 cityId) {
        this.owner = owner;
        this.cityId = cityId;
    }

    @Override
    public final void onClick(View it) {
        // Reads cityId.a at click time, so later changes to that holder are picked up.
        owner.selectCity(cityId.a);
    }
}
