/*
 * View handler that finishes the widget settings activity; unlike the confirm and decline
 * handlers, it does not call saveWidgetSettings.
 */
package app.gamecenter.api;

import android.view.View;

import weather.forecast.radar.alert.activity.WidgetSettingActivity;

public final class WidgetFinishClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public  WidgetFinishClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
