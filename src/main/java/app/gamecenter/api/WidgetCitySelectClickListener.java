package app.gamecenter.api;

import android.view.View;

import app.ui.dialog.StyleSelectDialog;

import kotlin.jvm.internal.Intrinsics;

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
        WidgetSettingActivity this$0 = activity;
        int i = WidgetSettingActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.cityIds.size() <= 1) {
            this$0.showCityFragment();
            return;
        }
        StyleSelectDialog dialog = new StyleSelectDialog(this$0.cityNames,new WidgetItemClickListener(this$0));
        // The fragment tag "widgetCityId" names this dialog in the fragment manager.
        dialog.show(this$0.getSupportFragmentManager(), "widgetCityId");
    }
}
