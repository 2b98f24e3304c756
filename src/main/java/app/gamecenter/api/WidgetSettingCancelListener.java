/*
 * Dialog button that saves the widget settings; as the Not allow choice of the background-location
 * prompt, it lets setup finish without that permission.
 */
package app.gamecenter.api;

import android.content.DialogInterface;

import weather.forecast.radar.alert.activity.WidgetSettingActivity;

public final class WidgetSettingCancelListener implements DialogInterface.OnClickListener {
    public final WidgetSettingActivity activity;
    public WidgetSettingCancelListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.saveWidgetSettings();
    }
}
