package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;
import h.h_2;
import h.l.a.c;
import h.l.b.i_2;

/**
 * Toggles favourite state for a city, then runs the holder's click action with that city id.
 */
public final class FavoriteToggleListener implements View.OnClickListener {
    public final ForecastAdapter.ForecastViewHolder owner;
    public final i_2 cityId;

    public FavoriteToggleListener(ForecastAdapter.ForecastViewHolder owner, i_2 cityId) {
        this.owner = owner;
        this.cityId = cityId;
    }

    @Override
    public final void onClick(View it) {
        UserPrefs.UserPrefsAccessor accessor = UserPrefs.accessor;
        Context context = owner.view.getContext();
        // Only ids not already tracked are stored as the city in search, so a tracked city is
        // never overwritten.
        if (!accessor.getTrackedCityIds(context).contains(cityId.a)) {
            context = owner.view.getContext();
            accessor.setCityIdInSearch(context, cityId.a);
        }
        c<Context, Integer, h_2> clickAction = owner.clickAction;
        context = owner.view.getContext();
        // Runs on every click, whether or not the id was stored.
        clickAction.g(context, cityId.a);
    }
}
