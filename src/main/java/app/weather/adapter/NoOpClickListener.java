package app.weather.adapter;

import android.view.View;

/**
 * Shared listener that only reads holderState and has no other effect.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View it) {
        int holderState = NationwideWeatherAdapter.MapViewHolder.MAP_TYPE;
    }
}
