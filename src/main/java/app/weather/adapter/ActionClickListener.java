/*
 * Click handler for a 48-hour forecast row that switches the holder between expanded and collapsed
 * through toggleExpand.
 */
package app.weather.adapter;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final CityWeatherAdapter.FortyEightHoursViewHolder holder;
    public ActionClickListener(CityWeatherAdapter.FortyEightHoursViewHolder holder) {
        this.holder = holder;
    }



    @Override
    public final void onClick(View view) {
        holder.toggleExpand();
    }
}
