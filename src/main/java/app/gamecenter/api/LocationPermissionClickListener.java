package app.gamecenter.api;

import android.Manifest;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import weather.forecast.radar.alert.activity.MainActivity;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Holds the activity that shows the dialog, so the click can ask for background location from
     * it.
     */
    public LocationPermissionClickListener(MainActivity activity) {

        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        MainActivity this$0 = activity;
        int i = MainActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Request code 1454 must match the one the activity checks in its permission result
        // callback, or the answer is lost.
        this$0.requestPermissions(
                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                1454 // code for requesting permission
        );

    }
}
