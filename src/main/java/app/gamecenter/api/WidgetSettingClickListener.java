/*
 * Decides what the widget confirm button does before saving. A fixed city, meaning any id other
 * than -1, saves at once. For -1 it shows a notice and stops when no location permission is
 * granted. On Android 10 and later, if fine location is granted but background is not, it asks
 * once for background access and records that it asked. In every other case it saves.
 */
package app.gamecenter.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mixerbox.weather.R;

import weather.forecast.radar.alert.activity.WidgetSettingActivity;

public final class WidgetSettingClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public WidgetSettingClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // -1 selects the location-based city, the only choice that depends on location
        // permissions.
        int cityId = activity.cityId;
        if (cityId != -1) {
            activity.saveWidgetSettings();
            return;
        }

        if (cityId == -1) {
            // The notice appears only when fine, coarse and background location are all denied;
            // coarse alone is enough to pass this check.
            if (
                    (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) &&
                            ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED
            ) {
                 AlertDialog dialog =  new AlertDialog.Builder(activity)
                        .setMessage(activity.getResources().getString(R.string.location_not_selected))
                        .setPositiveButton(activity.getResources().getString(R.string.ok), WidgetNoOpClickListener.INSTANCE).create();
                 dialog.show();
                return;
            }

        }

        // Ask once from the widget screen for background location
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Background location became a separate permission on Android 10 (API 29), and the
            // platform grants it only after foreground location, so both checks are needed; if
            // either fails, the code falls through to save.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
                // A missing preferences object counts as not asked.
                Boolean askedFromWidget = sharedPreferences != null ? sharedPreferences.getBoolean("HAS_ASKED_BACKGROUND_LOCATION_PERMISSION_FROM_WIDGET", false) : false;
                if (!askedFromWidget) {
                    SharedPreferences askedPreferences = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = null;

                    if (askedPreferences!=null)
                        editor = askedPreferences.edit();

                    // The flag is written before the dialog shows, so a user who leaves the dialog
                    // without choosing is not asked again from this screen.
                    if (editor!=null) {
                        SharedPreferences.Editor apply = editor.putBoolean("HAS_ASKED_BACKGROUND_LOCATION_PERMISSION_FROM_WIDGET", true);
                        if (apply != null) {
                            apply.apply();
                        }
                    }
                    AlertDialog dialog =  new AlertDialog.Builder(activity)
                            .setMessage(activity.getResources().getString(R.string.ask_for_location_background_permission))
                            .setPositiveButton(activity.getResources().getString(R.string.allow), new BackgroundPermissionClickListener(activity))
                            .setNegativeButton(activity.getResources().getString(R.string.not_allow), new WidgetSettingCancelListener(activity)).create();
                    // The dialog now controls what happens: Allow requests the permission without
                    // saving, and Not allow saves.
                    dialog.show();
                    return;
                }

            }

        }
        activity.saveWidgetSettings();
    }
}
