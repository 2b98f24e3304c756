package app.weather.adapter;

import android.view.View;

/**
 * Shared listener that only reads holderState and has no other effect.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View it) {
        int holderState = NationwideWeatherAdapter.MapViewHolder.MAP_TYPE;
    }
}
