package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;

import h.l.a.c;
import h.l.b.e_2;

import java.util.List;

/**
 * Tap on a recent city: moves it to the front of the recent list, keeps at most five, and goes
 * back to main showing it.
 */
public final class RecentCityClickListener implements View.OnClickListener {
    public final CitySearchAdapter.CitySearchViewHolder holder;
    public final int cityId;
    public final c callback;
    public RecentCityClickListener(CitySearchAdapter.CitySearchViewHolder holder, int cityId, c callback) {
        this.holder = holder;
        this.cityId = cityId;
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {

        CitySearchAdapter.CitySearchViewHolder this$0 = holder;
        int cityId = this.cityId;
        c doBackToMainAndShow = callback;
        e_2.e(this$0, "this$0");
        e_2.e(doBackToMainAndShow, "$doBackToMainAndShow");
        UserPrefs.Companion prefsAccess = UserPrefs.accessor;
        Context ctx = holder.itemView.getContext();
        e_2.d(ctx, "view.context");

        List<Integer> searchResultIds = prefsAccess.getSearchResultIds(ctx);
        // The (Object) cast removes by value, not by index, so a duplicate id is dropped before
        // re-adding at the front.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);
        // The list grows by one at most per tap, so one trim keeps it at five, e.g. six ids become
        // five.
        if (searchResultIds.size() > 5) {
            h.i.c.j(searchResultIds);
        }

        Context ctx1 = holder.itemView.getContext();
        e_2.d(ctx1, "view.context");
        prefsAccess.setSearchResultIds(ctx1, searchResultIds);
        Context ctx2 = holder.itemView.getContext();
        e_2.d(ctx2, "view.context");
        doBackToMainAndShow.g(ctx2, cityId);

    }
}
