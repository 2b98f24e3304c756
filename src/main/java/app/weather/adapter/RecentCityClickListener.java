/*
 * Handles a tap on a recent city. It moves the city to the front of the stored recent list,
 * keeping at most five ids, and then returns to the main screen to show it. Unlike a search-result
 * tap, it logs no analytics event.
 */
package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class RecentCityClickListener implements View.OnClickListener {
    public final CitySearchAdapter.CitySearchViewHolder holder;
    public final int cityId;
    public final Function2<? super Context, ? super Integer, Unit> doBackToMainAndShow;
    public RecentCityClickListener(CitySearchAdapter.CitySearchViewHolder holder, int cityId, Function2<? super Context, ? super Integer, Unit> doBackToMainAndShow) {
        this.holder = holder;
        this.cityId = cityId;
        this.doBackToMainAndShow = doBackToMainAndShow;
    }

    @Override
    public final void onClick(View it) {

        Context ctx = holder.itemView.getContext();

        List<Integer> searchResultIds = UserPrefs.Companion.getSearchResultIds(ctx);
        // Removing by boxed value first keeps the id from appearing twice.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);
        // For example, with [1, 2, 3, 4, 5], tapping 6 gives [6, 1, 2, 3, 4] after the drop, while
        // tapping 4 gives [4, 1, 2, 3, 5] and nothing is dropped.
        if (searchResultIds.size() > 5) {
            CollectionsKt.removeLast(searchResultIds);
        }

        UserPrefs.Companion.setSearchResultIds(ctx, searchResultIds);
        // As for a search result: a city not tracked gets its page as the searched city.
        if (!UserPrefs.Companion.getTrackedCityIds(ctx).contains(cityId)) {
            UserPrefs.Companion.setCityIdInSearch(ctx, cityId);
        }
        doBackToMainAndShow.invoke(ctx, cityId);

    }
}
