package app.gamecenter.api;

import android.content.DialogInterface;

import weather.forecast.radar.alert.activity.MainActivity;

/**
 * Second no-op dialog listener; a button using it only closes its dialog.
 */
public final class MainNoOpClickListenerSecond implements DialogInterface.OnClickListener {
    public static final MainNoOpClickListenerSecond INSTANCE = new MainNoOpClickListenerSecond();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = MainActivity.DEFAULT_INDEX;
    }
}
