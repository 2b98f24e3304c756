/*
 * Dialog button handler that opens the system app-details settings screen for this app, naming it
 * by the build's application id in a "package:" URI so the user can change its permissions there;
 * which button fired it is ignored.
 */
package app.gamecenter.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mixerbox.weather.BuildConfig;

import weather.forecast.radar.alert.activity.MainActivity;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public AppSettingsClickListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null);
        intent.setData(uri);
        activity.startActivity(intent);

    }
}
