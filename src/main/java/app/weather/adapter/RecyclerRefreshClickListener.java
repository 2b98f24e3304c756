/*
 * Tapping redraws the next-week list by telling its adapter that every item changed, so the rows
 * rebind from the adapter's current data; a list with no adapter attached is left alone.
 */
package app.weather.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerRefreshClickListener implements View.OnClickListener {
    public final CityWeatherAdapter.NextWeekViewHolder holder;
    public RecyclerRefreshClickListener(CityWeatherAdapter.NextWeekViewHolder holder){
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {

        RecyclerView.Adapter<?> adapter = holder.getNextWeekList().getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
