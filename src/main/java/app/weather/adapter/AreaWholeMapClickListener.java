package app.weather.adapter;

import android.view.View;

/**
 * Whole-map button of an area's map; selects the fixed id 20000, the whole map.
 */
public final class AreaWholeMapClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;

    public AreaWholeMapClickListener(NationwideWeatherAdapter.MapViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        owner.selectCity(20000);
    }
}
