package app.gamecenter.api;

import android.view.View;

import app.ui.dialog.StyleSelectDialog;

import weather.forecast.radar.alert.activity.WidgetSettingActivity;

/**
 * City picker on the widget screen: with at most one saved city it opens the city fragment,
 * otherwise it shows a list dialog.
 */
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
        StyleSelectDialog dialog = new StyleSelectDialog(activity.cityNames,new WidgetItemClickListener(activity));
        // The fragment tag "widgetCityId" names this dialog in the fragment manager.
        dialog.show(activity.getSupportFragmentManager(), "widgetCityId");
    }
}
