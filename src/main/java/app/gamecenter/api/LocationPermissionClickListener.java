/*
 * Dialog button on the main screen that asks for background location; the result returns to the
 * main activity's permission callback under request code 1454, whichever button index is passed.
 */
package app.gamecenter.api;

import android.Manifest;
import android.content.DialogInterface;

import weather.forecast.radar.alert.activity.MainActivity;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public LocationPermissionClickListener(MainActivity activity) {

        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        activity.requestPermissions(
                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                1454 // code for requesting permission
        );

    }
}
