/*
 * On click, writes three values to the library's shared preferences: rate status 3, the retry
 * counter reset to 0, and the current version code. It then opens the page for this app's own
 * package name.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.mixerbox.weather.R;

import app.util.ActivityUtils;

public final class RateAppYesClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RateAppYesClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int versionCode = ActivityUtils.getVersionCode(activity, 0);
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.lib_shared_pref_name), 0).edit();
        // apply() makes the three writes visible together at once and saves them to disk in the
        // background, so opening the page does not wait on storage.
        editor.putInt(activity.getString(R.string.pref_key_RateAppStatus), 3).putInt(activity.getString(R.string.pref_key_RetryRateAppNumber), 0).putInt(activity.getString(R.string.pref_key_RateAppYesVersion), versionCode).apply();
        ActivityUtils.openAppPage(activity, activity.getPackageName());
    }
}
