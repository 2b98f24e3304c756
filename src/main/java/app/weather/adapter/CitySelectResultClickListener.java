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
 * Region-select result tap: logs an event, updates recent ids, marks untracked cities as searched,
 * then runs the action.
 */
public final class CitySelectResultClickListener implements View.OnClickListener {
    public final RegionSelectAdapter.CityViewHolder holder;
    public final int cityId;
    public final Function2<? super Context, ? super Integer, Unit> callback;
    public  CitySelectResultClickListener(RegionSelectAdapter.CityViewHolder holder, int cityId, Function2<? super Context, ? super Integer, Unit> callback) {
        this.holder = holder;
        this.cityId = cityId;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int cityId = this.cityId;
        Function2<? super Context, ? super Integer, Unit> clickAction = callback;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(clickAction, "$clickAction");
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("ClickCitySelectResult", null);
        UserPrefs.Companion prefsAccess = UserPrefs.Companion;
        Context ctx = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "view.context");

        List<Integer> searchResultIds = prefsAccess.getSearchResultIds(ctx);
        // Removal by value (Object cast) keeps ids unique before moving this one to the front.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);

        if (searchResultIds.size() > 5) {
            CollectionsKt.removeLast(searchResultIds);
        }

        Context ctx1 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx1, "view.context");
        prefsAccess.setSearchResultIds(ctx1, searchResultIds);
        Context ctx2 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx2, "view.context");
        boolean isTracked = prefsAccess.getTrackedCityIds(ctx2).contains(cityId);

        // Only cities not in the tracked list are recorded as searched.
        if (!isTracked) {
            Context ctx3 = holder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx3, "view.context");
            prefsAccess.setCityIdInSearch(ctx3, cityId);
        }

        Context ctx3 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx3, "view.context");

        clickAction.invoke(ctx3, cityId);

    }
}
