package app.weather.adapter;

import android.view.View;

/**
 * Retry button on an error row; selects the fixed id 20000.
 */
public final class ErrorRetryListener implements View.OnClickListener {
    public final ForecastAdapter.ForecastViewHolder owner;

    public ErrorRetryListener(ForecastAdapter.ForecastViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        owner.selectCity(20000);
    }
}
