/*
 * Writes the city to user preferences before calling the holder's callback, so by the time the
 * callback runs the stored search city is already set; the context for both comes from the
 * holder's view.
 */
package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Opens a city: marks it as the city in search unless tracked, then runs the holder's click action.
 */
public final class OpenCityClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.MapViewHolder owner;
    public final int cityId;

    public OpenCityClickListener(NationwideWeatherAdapter.MapViewHolder owner, int cityId) {
        this.owner = owner;
        this.cityId = cityId;
    }

    @Override
    public final void onClick(View it) {
        UserPrefs.Companion accessor = UserPrefs.Companion;
        Context context = owner.view.getContext();
        // A city already tracked leaves the stored search city as it was; only an untracked id
        // overwrites it.
        if (!accessor.getTrackedCityIds(context).contains(cityId)) {
            context = owner.view.getContext();
            accessor.setCityIdInSearch(context, cityId);
        }
        Function2<Context, Integer, Unit> clickAction = owner.clickAction;
        context = owner.view.getContext();
        clickAction.invoke(context, cityId);
    }
}
