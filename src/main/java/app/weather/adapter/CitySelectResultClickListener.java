/*
 * Handles a tap in the region-select list the same way a search-result tap is handled. It logs
 * "ClickCitySelectResult", moves the id to the head of the recent list capped at five ids, stores
 * an untracked city as the searched city, and then calls clickAction.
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

public final class CitySelectResultClickListener implements View.OnClickListener {
    public final RegionSelectAdapter.CityViewHolder holder;
    public final int cityId;
    public final Function2<? super Context, ? super Integer, Unit> clickAction;
    public  CitySelectResultClickListener(RegionSelectAdapter.CityViewHolder holder, int cityId, Function2<? super Context, ? super Integer, Unit> clickAction) {
        this.holder = holder;
        this.cityId = cityId;
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("ClickCitySelectResult", null);
        Context ctx = holder.itemView.getContext();

        List<Integer> searchResultIds = UserPrefs.Companion.getSearchResultIds(ctx);
        // Casting to Object removes by value; with a plain int, remove would treat cityId as a
        // list index.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);

        if (searchResultIds.size() > 5) {
            CollectionsKt.removeLast(searchResultIds);
        }

        UserPrefs.Companion.setSearchResultIds(ctx, searchResultIds);
        boolean isTracked = UserPrefs.Companion.getTrackedCityIds(ctx).contains(cityId);

        // A city already tracked leaves the stored searched city unchanged.
        if (!isTracked) {
            UserPrefs.Companion.setCityIdInSearch(ctx, cityId);
        }

        // The callback runs last, after both preference writes have been issued.
        clickAction.invoke(ctx, cityId);

    }
}
