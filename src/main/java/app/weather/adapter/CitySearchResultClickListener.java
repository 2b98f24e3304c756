package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Tap on a search result: logs the click, updates the recent list, marks untracked cities as
 * searched, then shows the city.
 */
public final class CitySearchResultClickListener implements View.OnClickListener{
    public final CitySearchAdapter.CitySearchViewHolder holder;
    public final int cityId;
    public final Function2<? super Context, ? super Integer, Unit> callback;
    public CitySearchResultClickListener(CitySearchAdapter.CitySearchViewHolder holder, int cityId, Function2<? super Context, ? super Integer, Unit> callback) {
        this.holder = holder;
        this.cityId = cityId;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int cityId = this.cityId;
        Function2<? super Context, ? super Integer, Unit> doBackToMainAndShow = callback;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(doBackToMainAndShow, "$doBackToMainAndShow");

        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("ClickCitySearchResult", null);

        UserPrefs.Companion prefsAccess = UserPrefs.Companion;
        Context ctx = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "view.context");

        List<Integer> searchResultIds = prefsAccess.getSearchResultIds(ctx);
        // Removes by value via the Object cast; using the plain int would remove by index.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);

        // At most one id is over the limit here, so one trim restores the five-entry cap.
        if (searchResultIds.size() > 5) {
            CollectionsKt.removeLast(searchResultIds);
        }

        Context ctx1 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx1, "view.context");
        prefsAccess.setSearchResultIds(ctx1, searchResultIds);

        Context ctx2 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx2, "view.context");

        boolean isTracked = prefsAccess.getTrackedCityIds(ctx2).contains(cityId);

        // Cities already tracked are not marked as in search, so a followed city isn't treated as
        // a temporary one.
        if (!isTracked) {
            Context ctx3 = holder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx3, "view.context");
            prefsAccess.setCityIdInSearch(ctx3, cityId);
        }

        Context ctx3 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx3, "view.context");
        doBackToMainAndShow.invoke(ctx3, cityId);
    }
}
