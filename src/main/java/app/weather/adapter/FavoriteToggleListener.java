package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Toggles favourite state for a city, then runs the holder's click action with that city id.
 */
public final class FavoriteToggleListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;
    public final int cityId;

    public FavoriteToggleListener(NationwideWeatherAdapter.MapViewHolder owner, int cityId) {
        this.owner = owner;
        this.cityId = cityId;
    }

    @Override
    public final void onClick(View it) {
        UserPrefs.Companion accessor = UserPrefs.Companion;
        Context context = owner.view.getContext();
        // Only ids not already tracked are stored as the city in search, so a tracked city is
        // never overwritten.
        if (!accessor.getTrackedCityIds(context).contains(cityId)) {
            context = owner.view.getContext();
            accessor.setCityIdInSearch(context, cityId);
        }
        Function2<Context, Integer, Unit> clickAction = owner.clickAction;
        context = owner.view.getContext();
        // Runs on every click, whether or not the id was stored.
        clickAction.invoke(context, cityId);
    }
}
