/*
 * Each click passes the id fixed at construction to the owning map holder's selectCity; the
 * clicked view is ignored.
 */
package app.weather.adapter;

import android.view.View;

/**
 * Selects the city cityId.
 */
public final class CityClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;
    public final int cityId;

    public CityClickListener(NationwideWeatherAdapter.MapViewHolder owner, int cityId) {
        this.owner = owner;
        this.cityId = cityId;
    }

    @Override
    public final void onClick(View it) {
        owner.selectCity(cityId);
    }
}
