package app.weather.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import h.l.b.e_2;

/**
 * Refresh button: notifies the list's adapter so all rows rebind; nothing happens when no adapter
 * is set.
 */
public final class RecyclerRefreshClickListener implements View.OnClickListener {
    public final CityWeatherAdapter.RecyclerHolder holder;
    public RecyclerRefreshClickListener(CityWeatherAdapter.RecyclerHolder holder){
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        CityWeatherAdapter.RecyclerHolder this$0 = holder;
        e_2.e(this$0, "this$0");

        RecyclerView.d_2 adapter = this$0.recyclerView.getAdapter();
        if (adapter != null)
            adapter.a_4.b();
    }
}
