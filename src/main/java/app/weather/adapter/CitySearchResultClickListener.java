package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;

import h.l.a.c;
import h.l.b.e_2;

import java.util.List;

/**
 * Tap on a search result: logs the click, updates the recent list, marks untracked cities as
 * searched, then shows the city.
 */
public final class CitySearchResultClickListener implements View.OnClickListener{
    public final CitySearchAdapter.CitySearchViewHolder holder;
    public final int cityId;
    public final c callback;
    public CitySearchResultClickListener(CitySearchAdapter.CitySearchViewHolder holder, int cityId, c callback) {
        this.holder = holder;
        this.cityId = cityId;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        CitySearchAdapter.CitySearchViewHolder this$0 = holder;
        int cityId = this.cityId;
        c doBackToMainAndShow = callback;
        e_2.e(this$0, "this$0");
        e_2.e(doBackToMainAndShow, "$doBackToMainAndShow");

        f.d.c.i.b.a.a(f.d.c.u.a.a).a("ClickCitySearchResult", null);

        UserPrefs.Companion prefsAccess = UserPrefs.accessor;
        Context ctx = holder.itemView.getContext();
        e_2.d(ctx, "view.context");

        List<Integer> searchResultIds = prefsAccess.getSearchResultIds(ctx);
        // Removes by value via the Object cast; using the plain int would remove by index.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);

        // At most one id is over the limit here, so one trim restores the five-entry cap.
        if (searchResultIds.size() > 5) {
            h.i.c.j(searchResultIds);
        }

        Context ctx1 = holder.itemView.getContext();
        e_2.d(ctx1, "view.context");
        prefsAccess.setSearchResultIds(ctx1, searchResultIds);

        Context ctx2 = holder.itemView.getContext();
        e_2.d(ctx2, "view.context");

        boolean contains = prefsAccess.getTrackedCityIds(ctx2).contains(cityId);

        // Cities already tracked are not marked as in search, so a followed city isn't treated as
        // a temporary one.
        if (!contains) {
            Context ctx3 = holder.itemView.getContext();
            e_2.d(ctx3, "view.context");
            prefsAccess.setCityIdInSearch(ctx3, cityId);
        }

        Context ctx3 = holder.itemView.getContext();
        e_2.d(ctx3, "view.context");
        doBackToMainAndShow.g(ctx3, cityId);
    }
}
