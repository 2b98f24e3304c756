package app.weather.adapter;

import android.view.View;

/**
 * Reload button; selects the fixed id 20000, like ErrorRetryListener.
 */
public final class ReloadRetryListener implements View.OnClickListener {
    public final ForecastAdapter.ForecastViewHolder owner;

    public ReloadRetryListener(ForecastAdapter.ForecastViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        owner.selectCity(20000);
    }
}
