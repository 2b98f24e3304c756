/*
 * Opens city selection for a widget. With at most one known city id it goes straight to the
 * activity's city fragment. Otherwise it shows a list dialog of the activity's city names, and
 * item taps are handled by WidgetItemClickListener.
 */
package app.gamecenter.api;

import android.view.View;

import app.ui.dialog.ListSelectDialog;

import weather.forecast.radar.alert.activity.WidgetSettingActivity;

public final class WidgetCitySelectClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public WidgetCitySelectClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        if (activity.cityIds.size() <= 1) {
            activity.showCityFragment();
            return;
        }
        ListSelectDialog dialog = new ListSelectDialog(activity.cityNames,new WidgetItemClickListener(activity));
        dialog.show(activity.getSupportFragmentManager(), "widgetCityId");
    }
}
