package app.weather.adapter;

import android.view.View;

/**
 * Shared listener that does nothing, for a map button whose area is already shown.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View it) {
    }
}
