/*
 * Switches the today/tomorrow holder to its compact layout and rebuilds it; requestLayout makes
 * the list measure the row again so its new height shows.
 */
package app.weather.adapter;

import android.view.View;

public final class ExpandClickListener implements View.OnClickListener {
    public final CityWeatherAdapter.TodayTomorrowViewHolder holder;
    public ExpandClickListener(CityWeatherAdapter.TodayTomorrowViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        holder.setCompact(true);
        holder.updateLayout();
        holder.itemView.requestLayout();
    }
}
