package app.weather.adapter;

import android.view.View;

/**
 * Shows East Japan: east mark visible, west mark invisible, east label enlarged to 14 versus 12,
 * group 1.
 */
public final class EastJapanClickListener implements View.OnClickListener {
    public final NationwideWeatherAdapter.TableViewHolder owner;
    public final CityWeekRowAdapter rvAdapter;

    public EastJapanClickListener(NationwideWeatherAdapter.TableViewHolder owner, CityWeekRowAdapter rvAdapter) {
        this.owner = owner;
        this.rvAdapter = rvAdapter;
    }

    @Override
    public final void onClick(View it) {
        // INVISIBLE keeps the west mark's space, so the panel does not resize on toggle.
        owner.getImgMarkEast().setVisibility(View.VISIBLE);
        owner.getImgMarkWest().setVisibility(View.INVISIBLE);
        // Sizes are in sp, the unit setTextSize(float) uses. Only the selected side gets 14.
        owner.getTxtEast().setTextSize(14f);
        owner.getTxtWest().setTextSize(12f);
        // Group 1 is East and WestJapanClickListener sets 0. The group is set before the notify
        // below.
        rvAdapter.setSelectedGroup(1);
        // Notifies only after selectedGroup changes, so the callback sees the new group.
        rvAdapter.notifyDataSetChanged();
    }
}
