/*
 * Dialog button on the widget settings screen that asks the system for background location,
 * whichever button index arrives; the answer comes back to the activity's permission-result
 * callback under request code 1454.
 */
package app.gamecenter.api;

import android.Manifest;
import android.content.DialogInterface;

import weather.forecast.radar.alert.activity.WidgetSettingActivity;

public final class BackgroundPermissionClickListener implements DialogInterface.OnClickListener {
    public final WidgetSettingActivity activity;

    public BackgroundPermissionClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1454);
    }
}
