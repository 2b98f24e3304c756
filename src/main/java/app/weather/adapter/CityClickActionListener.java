/*
 * Moves the tapped city to the front of the recent-search ids in UserPrefs, caps the list at five,
 * saves it, prints the id to stdout and then passes the context and id to clickAction. Unlike the
 * result-tap handlers, it logs no analytics and does not set the searched city.
 */
package app.weather.adapter;

import android.content.Context;
import android.view.View;

import app.weather.data.UserPrefs;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class CityClickActionListener implements View.OnClickListener {
    public final RegionSelectAdapter.CityViewHolder holder;
    public final int cityId;
    public final Function2<? super Context, ? super Integer, Unit> clickAction;
    public CityClickActionListener(RegionSelectAdapter.CityViewHolder holder, int cityId, Function2<? super Context, ? super Integer, Unit> clickAction) {
        this.holder = holder;
        this.cityId = cityId;
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View view) {

        Context ctx = holder.itemView.getContext();

        List<Integer> searchResultIds = UserPrefs.Companion.getSearchResultIds(ctx);
        // The Object cast makes remove delete the value cityId, not the element at index cityId,
        // so each id appears only once.
        searchResultIds.remove((Object) cityId);
        searchResultIds.add(0, cityId);

        if (searchResultIds.size() > 5) {
            CollectionsKt.removeLast(searchResultIds);
        }

        UserPrefs.Companion.setSearchResultIds(ctx, searchResultIds);

        String  clickLog = "clickAction " + cityId;
        System.out.println(clickLog);
        clickAction.invoke(ctx, cityId);

    }
}
