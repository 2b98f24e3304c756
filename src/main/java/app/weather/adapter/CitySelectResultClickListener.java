package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;

import h.l.a.c;
import h.l.b.e_2;

import java.util.List;

/**
 * Region-select result tap: logs an event, updates recent ids, marks untracked cities as searched,
 * then runs the action.
 */
public final class CitySelectResultClickListener implements View.OnClickListener {
    public final RegionSelectAdapter.CityViewHolder holder;
    public final int cityId;
    public final c callback;
    public  CitySelectResultClickListener(RegionSelectAdapter.CityViewHolder holder, int cityId, c callback) {
        this.holder = holder;
        this.cityId = cityId;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        RegionSelectAdapter.CityViewHolder this$0 = holder;
        int cityId = this.cityId;
        c clickAction = callback;
        e_2.e(this$0, "this$0");
        e_2.e(clickAction, "$clickAction");
        f.d.c.i.b.a.a(f.d.c.u.a.a).a("ClickCitySelectResult", null);
        UserPrefs.Companion prefsAccess = UserPrefs.accessor;
        Context ctx = holder.itemView.getContext();
        e_2.d(ctx, "view.context");

        List<Integer> searchResultIds = prefsAccess.getSearchResultIds(ctx);
        // Removal by value (Object cast) keeps ids unique before moving this one to the front.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);

        if (searchResultIds.size() > 5) {
            h.i.c.j(searchResultIds);
        }

        Context ctx1 = holder.itemView.getContext();
        e_2.d(ctx1, "view.context");
        prefsAccess.setSearchResultIds(ctx1, searchResultIds);
        Context ctx2 = holder.itemView.getContext();
        e_2.d(ctx2, "view.context");
        boolean contains = prefsAccess.getTrackedCityIds(ctx2).contains(cityId);

        // Only cities not in the tracked list are recorded as searched.
        if (!contains) {
            Context ctx3 = holder.itemView.getContext();
            e_2.d(ctx3, "view.context");
            prefsAccess.setCityIdInSearch(ctx3, cityId);
        }

        Context ctx3 = holder.itemView.getContext();
        e_2.d(ctx3, "view.context");

        clickAction.g(ctx3, cityId);

    }
}
