/*
 * Handles a tap on a search result. It logs "ClickCitySearchResult", puts the id first in the
 * recent list, stores an untracked city as the searched city, and then returns to the main screen
 * to show it.
 */
package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class CitySearchResultClickListener implements View.OnClickListener{
    public final CitySearchAdapter.CitySearchViewHolder holder;
    public final int cityId;
    public final Function2<? super Context, ? super Integer, Unit> doBackToMainAndShow;
    public CitySearchResultClickListener(CitySearchAdapter.CitySearchViewHolder holder, int cityId, Function2<? super Context, ? super Integer, Unit> doBackToMainAndShow) {
        this.holder = holder;
        this.cityId = cityId;
        this.doBackToMainAndShow = doBackToMainAndShow;
    }

    @Override
    public final void onClick(View view) {

        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("ClickCitySearchResult", null);

        Context ctx = holder.itemView.getContext();

        List<Integer> searchResultIds = UserPrefs.Companion.getSearchResultIds(ctx);
        // Boxing through Object makes remove delete the id value rather than the element at that
        // index; removing before inserting keeps each id once.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);

        // One insertion can push the list at most one past five, so dropping the last element
        // restores the cap. For example, [4, 9, 2, 7, 5] plus 3 becomes [3, 4, 9, 2, 7], while
        // tapping 2 again gives [2, 4, 9, 7, 5] with nothing dropped.
        if (searchResultIds.size() > 5) {
            CollectionsKt.removeLast(searchResultIds);
        }

        UserPrefs.Companion.setSearchResultIds(ctx, searchResultIds);

        boolean isTracked = UserPrefs.Companion.getTrackedCityIds(ctx).contains(cityId);

        if (!isTracked) {
            UserPrefs.Companion.setCityIdInSearch(ctx, cityId);
        }

        doBackToMainAndShow.invoke(ctx, cityId);
    }
}
