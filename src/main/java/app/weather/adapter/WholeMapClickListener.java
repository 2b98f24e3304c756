package app.weather.adapter;

import android.view.View;

/**
 * Whole-map button of a region's or an area's map; selects the fixed id 20000, the whole map.
 */
public final class WholeMapClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;

    public WholeMapClickListener(NationwideWeatherAdapter.MapViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        // 20000 selects the whole map rather than a single city. selectCity receives it like any
        // other id.
        owner.selectCity(20000);
    }
}
