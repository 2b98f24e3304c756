package app.weather.adapter;

import android.view.View;

/**
 * Retry button on an error row; selects the fixed id 20000.
 */
public final class ErrorRetryListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;

    public ErrorRetryListener(NationwideWeatherAdapter.MapViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        owner.selectCity(20000);
    }
}
