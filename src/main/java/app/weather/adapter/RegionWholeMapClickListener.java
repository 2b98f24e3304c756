package app.weather.adapter;

import android.view.View;

/**
 * Whole-map button of a region's map; selects the fixed id 20000, like AreaWholeMapClickListener.
 */
public final class RegionWholeMapClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;

    public RegionWholeMapClickListener(NationwideWeatherAdapter.MapViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        owner.selectCity(20000);
    }
}
