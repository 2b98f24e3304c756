package app.weather.adapter;

import android.view.View;

/**
 * Whole-map button of a region's map; selects the fixed id 20000, like ErrorRetryListener.
 */
public final class ReloadRetryListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;

    public ReloadRetryListener(NationwideWeatherAdapter.MapViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        owner.selectCity(20000);
    }
}
