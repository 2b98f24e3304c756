package app.weather.adapter;

import android.view.View;

/**
 * Shows the grid layout: grid visible, list invisible, grid label enlarged to 14 versus 12, group
 * 1.
 */
public final class GridLayoutClickListener implements View.OnClickListener {
    public final ForecastAdapter.ForecastPanelHolder owner;
    public final CityWeekRowAdapter rvAdapter;

    public GridLayoutClickListener(ForecastAdapter.ForecastPanelHolder owner, CityWeekRowAdapter rvAdapter) {
        this.owner = owner;
        this.rvAdapter = rvAdapter;
    }

    @Override
    public final void onClick(View it) {
        // INVISIBLE keeps the list's space, so the panel does not resize on toggle.
        owner.gridView.setVisibility(View.VISIBLE);
        owner.listView.setVisibility(View.INVISIBLE);
        owner.gridLabel.setTextSize(14f);
        owner.listLabel.setTextSize(12f);
        rvAdapter.selectedGroup = 1;
        // Notifies only after selectedGroup changes, so the callback sees the new group.
        rvAdapter.callback.onGroupChanged();
    }
}
