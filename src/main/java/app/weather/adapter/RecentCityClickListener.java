package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Tap on a recent city: moves it to the front of the recent list, keeps at most five, and goes
 * back to main showing it.
 */
public final class RecentCityClickListener implements View.OnClickListener {
    public final CitySearchAdapter.CitySearchViewHolder holder;
    public final int cityId;
    public final Function2<? super Context, ? super Integer, Unit> callback;
    public RecentCityClickListener(CitySearchAdapter.CitySearchViewHolder holder, int cityId, Function2<? super Context, ? super Integer, Unit> callback) {
        this.holder = holder;
        this.cityId = cityId;
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {

        int cityId = this.cityId;
        Function2<? super Context, ? super Integer, Unit> doBackToMainAndShow = callback;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(doBackToMainAndShow, "$doBackToMainAndShow");
        UserPrefs.Companion prefsAccess = UserPrefs.Companion;
        Context ctx = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "view.context");

        List<Integer> searchResultIds = prefsAccess.getSearchResultIds(ctx);
        // The (Object) cast removes by value, not by index, so a duplicate id is dropped before
        // re-adding at the front.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);
        // The list grows by one at most per tap, so one trim keeps it at five, e.g. six ids become
        // five.
        if (searchResultIds.size() > 5) {
            CollectionsKt.removeLast(searchResultIds);
        }

        Context ctx1 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx1, "view.context");
        prefsAccess.setSearchResultIds(ctx1, searchResultIds);
        Context ctx2 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx2, "view.context");
        // As for a search result: a city not tracked gets its page as the searched city.
        if (!prefsAccess.getTrackedCityIds(ctx2).contains(cityId)) {
            prefsAccess.setCityIdInSearch(ctx2, cityId);
        }
        doBackToMainAndShow.invoke(ctx2, cityId);

    }
}
