/*
 * Switches the today/tomorrow holder to its non-compact layout and rebuilds it; requestLayout
 * makes the list measure the row again so its new height shows.
 */
package app.weather.adapter;

import android.view.View;

public final class CollapseClickListener implements View.OnClickListener {

    public final CityWeatherAdapter.TodayTomorrowViewHolder holder;

    public CollapseClickListener(CityWeatherAdapter.TodayTomorrowViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.setCompact(false);
        holder.updateLayout();
        holder.itemView.requestLayout();
    }
}
