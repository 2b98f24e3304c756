package app.gamecenter.api;

import android.content.DialogInterface;

import weather.forecast.radar.alert.activity.MainActivity;

/**
 * Fourth no-op dialog listener; a button using it only closes its dialog.
 */
public final class MainNoOpClickListenerFourth implements DialogInterface.OnClickListener {
    public static final MainNoOpClickListenerFourth INSTANCE = new MainNoOpClickListenerFourth();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = MainActivity.DEFAULT_INDEX;
    }
}
