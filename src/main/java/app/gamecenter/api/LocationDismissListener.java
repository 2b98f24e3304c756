/*
 * When the dialog closes, by any button or by cancelling, this asks for fine location under
 * request code 1453, so the permission prompt follows however the user leaves the dialog.
 */
package app.gamecenter.api;

import android.Manifest;
import android.content.DialogInterface;

import weather.forecast.radar.alert.activity.MainActivity;

public final class LocationDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public LocationDismissListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onDismiss(DialogInterface dialog) {
        System.out.println("dialog dismiss");
        activity.requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                1453
        );
    }
}
