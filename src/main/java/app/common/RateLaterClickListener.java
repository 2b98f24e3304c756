package app.common;

import android.app.Activity;
import android.content.Context;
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
        Activity activity = this.activity;
        Context ctx = activity;
        SharedPreferences.Editor editor = ctx.getSharedPreferences(ctx.getString(R.string.lib_shared_pref_name), 0).edit();
        // Stores rate status 2 and resets the retry count to 0; apply() writes asynchronously.
        editor.putInt(ctx.getString(R.string.pref_key_RateAppStatus), 2).putInt(ctx.getString(R.string.pref_key_RetryRateAppNumber), 0).apply();
    }
}
