package app.weather.adapter;

import android.view.View;

import h.l.b.e_2;

/**
 * Collapses the card; the layout request makes the parent re-measure the new height.
 */
public final class CollapseClickListener implements View.OnClickListener {

    public final CityWeatherAdapter.WeatherFragment holder;

    public CollapseClickListener(CityWeatherAdapter.WeatherFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CityWeatherAdapter.WeatherFragment  this$0 = holder;
        e_2.e(this$0, "this$0");
        this$0.expanded = false;
        this$0.updateExpanded();
        this$0.itemView.requestLayout();
    }
}
