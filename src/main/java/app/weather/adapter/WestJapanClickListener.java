package app.weather.adapter;

import android.view.View;

/**
 * Shows West Japan: west mark visible, east mark invisible, west label enlarged to 14 versus 12,
 * group 0.
 */
public final class WestJapanClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.TableViewHolder owner;
    public final CityWeekRowAdapter rvAdapter;

    public WestJapanClickListener(NationwideWeatherAdapter.TableViewHolder owner, CityWeekRowAdapter rvAdapter) {
        this.owner = owner;
        this.rvAdapter = rvAdapter;
    }

    @Override
    public final void onClick(View it) {
        // INVISIBLE keeps the east mark's space, so the panel does not resize on toggle.
        owner.getImgMarkEast().setVisibility(View.INVISIBLE);
        owner.getImgMarkWest().setVisibility(View.VISIBLE);
        // The label sizes swap 12 and 14 relative to EastJapanClickListener, so the selected side
        // is always the larger one.
        owner.getTxtEast().setTextSize(12f);
        owner.getTxtWest().setTextSize(14f);
        // Group 0 is West, and EastJapanClickListener sets 1.
        rvAdapter.setSelectedGroup(0);
        // Notifies only after selectedGroup changes, so the callback sees the new group.
        rvAdapter.notifyDataSetChanged();
    }
}
