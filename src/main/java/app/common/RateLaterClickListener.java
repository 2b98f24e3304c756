/*
 * On click, writes rate status 2 and resets the retry counter to 0 in the library's shared
 * preferences. Unlike RateAppYesClickListener, it stores no version code and opens no page.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.mixerbox.weather.R;

public final class RateLaterClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RateLaterClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.lib_shared_pref_name), 0).edit();
        editor.putInt(activity.getString(R.string.pref_key_RateAppStatus), 2).putInt(activity.getString(R.string.pref_key_RetryRateAppNumber), 0).apply();
    }
}
