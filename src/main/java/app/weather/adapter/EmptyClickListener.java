package app.weather.adapter;

import android.view.View;

/**
 * Shared listener that does nothing, for a map button whose area is already shown.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View it) {
    }
}
